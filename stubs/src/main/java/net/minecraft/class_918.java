// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.item.ItemRenderer (intermediary class_918): an item is drawn as one
// quad into the item layer, plus a glint quad when its stack has custom data.
package net.minecraft;

public class class_918 {
    public static final class_1921 ITEM = class_1921.named("item_entity_translucent_cull");

    public void method_23178(class_1799 stack, class_811 transformationType, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers, class_1937 world, int seed) {
        if (stack.method_7960()) {
            return;
        }
        class_4588 buffer = vertexConsumers.getBuffer(ITEM);
        for (int vertex = 0; vertex < 4; vertex++) {
            buffer.vertex(vertex & 1, vertex >> 1 & 1, 0);
        }
        if (stack.method_57824(class_9334.field_49628) != null) {
            class_4588 glint = vertexConsumers.getBuffer(class_1921.method_23591());
            for (int vertex = 0; vertex < 4; vertex++) {
                glint.vertex(vertex & 1, vertex >> 1 & 1, 0);
            }
        }
    }
}
