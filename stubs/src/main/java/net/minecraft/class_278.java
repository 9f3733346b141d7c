// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.Uniform (intermediary class_278): holds its last value.
package net.minecraft;

public class class_278 {
    private final String name;
    private float value;

    public class_278(String name) {
        this.name = name;
    }

    public void method_1251(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
