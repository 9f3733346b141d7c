// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexFormats (intermediary class_290).
package net.minecraft;

import java.util.List;

public final class class_290 {
    public static final class_293 field_1580 = new class_293(List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

    private class_290() {
    }
}
