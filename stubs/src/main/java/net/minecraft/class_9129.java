// Stand-in for Minecraft 1.21.1 net.minecraft.network.RegistryByteBuf (intermediary class_9129).
package net.minecraft;

public class class_9129 extends class_2540 {
}
