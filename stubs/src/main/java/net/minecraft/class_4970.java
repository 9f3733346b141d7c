// Stand-in for Minecraft 1.21.1 net.minecraft.block.AbstractBlock (intermediary class_4970).
package net.minecraft;

public abstract class class_4970 {
    /** net.minecraft.block.AbstractBlock$AbstractBlockState */
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }

        public boolean method_26215() {
            // Only this one block counts as air here; in Minecraft cave air and void air are air
            // too.
            return block == class_2246.field_10124;
        }

        public boolean method_31709() {
            return block.hasBlockEntity();
        }

        /** Plain blocks stand on anything inside the world border. */
        public boolean method_26184(class_4538 world, class_2338 pos) {
            return world.method_8621().method_11952(pos);
        }

        @Override
        public String toString() {
            return "Block{" + class_7923.BLOCK.getId(block) + "}";
        }
    }
}
