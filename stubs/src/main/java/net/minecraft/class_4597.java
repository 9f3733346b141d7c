// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumerProvider (intermediary class_4597).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** net.minecraft.client.render.VertexConsumerProvider$Immediate: vertices wait per layer until that layer is drawn. */
    class class_4598 implements class_4597 {
        private final Map<class_1921, Integer> pending = new LinkedHashMap<>();
        private final BiConsumer<class_1921, Integer> drawer;

        public class_4598(BiConsumer<class_1921, Integer> drawer) {
            this.drawer = drawer;
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return (x, y, z) -> pending.merge(layer, 1, Integer::sum);
        }

        public void method_22994(class_1921 layer) {
            Integer vertices = pending.remove(layer);
            if (vertices != null) {
                // Drawing here only hands the layer and its vertex count to the drawer; unlike
                // Minecraft, nothing is uploaded or rendered.
                drawer.accept(layer, vertices);
            }
        }

        public void method_22993() {
            new ArrayList<>(pending.keySet()).forEach(this::method_22994);
        }
    }
}
