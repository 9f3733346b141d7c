// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumer (intermediary class_4588): counts what is drawn into it.
package net.minecraft;

public interface class_4588 {
    void vertex(float x, float y, float z);
}
