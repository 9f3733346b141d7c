// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketByteBuf (intermediary class_2540); the unit
// codec of the mod's only payload writes nothing into it.
package net.minecraft;

public class class_2540 {
}
