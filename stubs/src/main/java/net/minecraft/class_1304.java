// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EquipmentSlot (intermediary class_1304); the two hand slots.
package net.minecraft;

public enum class_1304 {
    field_6173,
    field_6171
}
