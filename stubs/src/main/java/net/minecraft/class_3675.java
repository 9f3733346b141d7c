// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.InputUtil (intermediary class_3675).
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** net.minecraft.client.util.InputUtil$Type */
    public enum class_307 {
        field_1668
    }
}
