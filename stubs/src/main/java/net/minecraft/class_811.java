// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.model.json.ModelTransformationMode (intermediary class_811).
package net.minecraft;

public enum class_811 {
    field_4315,
    field_4318
}
