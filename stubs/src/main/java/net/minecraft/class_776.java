// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.block.BlockRenderManager (intermediary class_776): a block is drawn
// as the 6 faces (24 vertices) of a cube into the solid layer.
package net.minecraft;

public class class_776 {
    public static final class_1921 SOLID = class_1921.named("solid");

    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        class_4588 buffer = vertexConsumers.getBuffer(SOLID);
        for (int vertex = 0; vertex < 24; vertex++) {
            buffer.vertex(vertex & 1, vertex >> 1 & 1, vertex >> 2 & 1);
        }
    }
}
