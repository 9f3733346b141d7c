// Stand-in for Minecraft 1.21.1 net.minecraft.component.DataComponentTypes (intermediary class_9334).
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");

    private class_9334() {
    }
}
