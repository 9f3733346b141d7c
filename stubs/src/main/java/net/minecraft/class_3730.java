// Stand-in for Minecraft 1.21.1 net.minecraft.entity.SpawnReason (intermediary class_3730).
package net.minecraft;

public enum class_3730 {
    field_16465
}
