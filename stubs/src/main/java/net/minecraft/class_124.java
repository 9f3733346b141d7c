// Stand-in for Minecraft 1.21.1 net.minecraft.util.Formatting (intermediary class_124); only the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA),
    field_1075(0x55FFFF);

    private final int color;

    class_124(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
