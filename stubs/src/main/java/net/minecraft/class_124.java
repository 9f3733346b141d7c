// Stand-in for Minecraft 1.21.1 net.minecraft.util.Formatting (intermediary class_124); only the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1080,
    field_1075

}
