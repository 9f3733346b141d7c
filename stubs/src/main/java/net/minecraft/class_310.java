// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310).
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;

    public class_310() {
        instance = this;
    }

    public static class_310 getInstance() {
        return instance;
    }

    /** Starts the client. */
    public void method_1514() {
    }
}
