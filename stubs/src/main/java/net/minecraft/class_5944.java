// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.ShaderProgram (intermediary class_5944): its uniforms, read from the
// shader JSON; no GL program is built.
package net.minecraft;

import java.util.Map;

public class class_5944 {
    private final class_2960 id;
    private final Map<String, class_278> uniforms;
    private final class_278 defaultUniform = new class_278("default");

    public class_5944(class_2960 id, Map<String, class_278> uniforms) {
        this.id = id;
        this.uniforms = uniforms;
    }

    public class_2960 getId() {
        return id;
    }

    public class_278 method_35785(String name) {
        return uniforms.getOrDefault(name, defaultUniform);
    }
}
