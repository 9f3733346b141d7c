// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.RotationAxis (intermediary class_7833).
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float rad);
}
