// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.DisplayEntityRenderer (intermediary class_8138) and its
// block and item renderers.
package net.minecraft;

public abstract class class_8138<T extends class_8113, S> extends class_897<T> {
    /**
     * Passes tickDelta on as lerpProgress and light as brightness, skipping the billboard
     * rotation, transformation matrices and interpolation that Minecraft's display renderer
     * applies before drawing.
     */
    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_49052(entity, getData(entity), matrices, vertexConsumers, light, tickDelta);
    }

    protected abstract S getData(T entity);

    public abstract void method_49052(T entity, S data, class_4587 matrices, class_4597 vertexConsumers, int brightness, float lerpProgress);

    @Override
    public class_2960 method_3931(T entity) {
        return class_1059.field_5275;
    }

    /** net.minecraft.client.render.entity.DisplayEntityRenderer$BlockDisplayEntityRenderer */
    public static class class_8139 extends class_8138<class_8113.class_8115, class_8113.class_8115.class_8225> {
        private final class_776 field_42528;

        public class_8139(class_776 blockRenderManager) {
            this.field_42528 = blockRenderManager;
        }

        @Override
        protected class_8113.class_8115.class_8225 getData(class_8113.class_8115 entity) {
            return entity.getData();
        }

        @Override
        public void method_49052(class_8113.class_8115 entity, class_8113.class_8115.class_8225 data, class_4587 matrices, class_4597 vertexConsumers, int brightness, float lerpProgress) {
            method_49054(entity, data, matrices, vertexConsumers, brightness, lerpProgress);
        }

        public void method_49054(class_8113.class_8115 entity, class_8113.class_8115.class_8225 data, class_4587 matrices, class_4597 vertexConsumers, int brightness, float lerpProgress) {
            field_42528.method_3353(data.comp_1319(), matrices, vertexConsumers, brightness, class_4608.field_21444);
        }
    }

    /** net.minecraft.client.render.entity.DisplayEntityRenderer$ItemDisplayEntityRenderer */
    public static class class_8140 extends class_8138<class_8113.class_8122, class_8113.class_8122.class_8226> {
        private final class_918 field_42529;

        public class_8140(class_918 itemRenderer) {
            this.field_42529 = itemRenderer;
        }

        @Override
        protected class_8113.class_8122.class_8226 getData(class_8113.class_8122 entity) {
            return entity.getData();
        }

        @Override
        public void method_49052(class_8113.class_8122 entity, class_8113.class_8122.class_8226 data, class_4587 matrices, class_4597 vertexConsumers, int brightness, float lerpProgress) {
            method_49055(entity, data, matrices, vertexConsumers, brightness, lerpProgress);
        }

        public void method_49055(class_8113.class_8122 entity, class_8113.class_8122.class_8226 data, class_4587 matrices, class_4597 vertexConsumers, int brightness, float lerpProgress) {
            // Draws with no half turn about Y and no matrix push and pop, which Minecraft's item
            // display renderer puts around this call.
            field_42529.method_23178(data.comp_1322(), data.comp_1323(), brightness, class_4608.field_21444, matrices, vertexConsumers, entity.method_37908(), entity.method_5628());
        }
    }
}
