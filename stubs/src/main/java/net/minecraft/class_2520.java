// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtElement (intermediary class_2520).
package net.minecraft;

public interface class_2520 {
    /** Tag type id: 3 int, 5 float, 8 string, 10 compound, 11 int array. */
    byte getType();

    class_2520 copy();
}
