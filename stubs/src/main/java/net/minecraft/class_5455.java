// Stand-in for Minecraft 1.21.1 net.minecraft.registry.DynamicRegistryManager (intermediary class_5455).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    class_5455 INSTANCE = new class_5455() { };
}
