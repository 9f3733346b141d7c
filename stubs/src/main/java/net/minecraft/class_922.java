// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.LivingEntityRenderer (intermediary class_922): draws the
// model as one cube in the layer that getRenderLayer picks.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4054(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    public void method_4054(T livingEntity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_1921 layer = method_24302(livingEntity, true, false, livingEntity.method_5851());
        if (layer != null) {
            class_4588 buffer = vertexConsumers.getBuffer(layer);
            for (int vertex = 0; vertex < 24; vertex++) {
                buffer.vertex(vertex & 1, vertex >> 1 & 1, vertex >> 2 & 1);
            }
        }
    }

    /**
     * Ignores its flags and always names a cutout layer, where Minecraft's can give a translucent
     * layer, an outline layer or null.
     */
    protected class_1921 method_24302(T entity, boolean showBody, boolean translucent, boolean showOutline) {
        return class_1921.named("entity_cutout_no_cull[" + method_3931(entity) + "]");
    }
}
