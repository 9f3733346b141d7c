// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketByteBuf (intermediary class_2540): a growable byte buffer.
package net.minecraft;

import java.io.ByteArrayOutputStream;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public void writeByte(int value) {
        written.write(value);
    }

    public int size() {
        return written.size();
    }
}
