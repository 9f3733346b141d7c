// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.math.MatrixStack (intermediary class_4587): the current rotation.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4587 {
    private final Quaternionf rotation = new Quaternionf();

    public void method_22907(Quaternionf quaternion) {
        rotation.mul(quaternion);
    }

}
