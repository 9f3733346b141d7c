// Stand-in for Minecraft 1.21.1 net.minecraft.entity.decoration.DisplayEntity (intermediary class_8113) and its block and item displays.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_8114 billboardMode = class_8114.field_42406;
    private int interpolationDuration;

    protected class_8113(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void method_48847(class_8114 billboardMode) {
        this.billboardMode = billboardMode;
    }

    public void method_52524(int interpolationDuration) {
        this.interpolationDuration = interpolationDuration;
    }

    /**
     * Only interpolation_duration is read, unlike Minecraft, which also reads billboard,
     * transformation and the other display fields.
     */
    @Override
    protected void method_5749(class_2487 nbt) {
        interpolationDuration = nbt.getInt("interpolation_duration");
    }

    /**
     * Only interpolation_duration is written; Minecraft also writes the other display fields and,
     * for block and item displays, the block state or item.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.putInt("interpolation_duration", interpolationDuration);
    }

    /** net.minecraft.entity.decoration.DisplayEntity$BillboardMode */
    public enum class_8114 {
        field_42406,
        field_42407,
        field_42408,
        field_42409
    }

    /** net.minecraft.entity.decoration.DisplayEntity$BlockDisplayEntity */
    public static class class_8115 extends class_8113 {
        private class_2680 blockState = class_2246.field_10124.method_9564();

        public class_8115(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        public void method_48883(class_2680 state) {
            this.blockState = state;
        }

        public class_8225 getData() {
            return new class_8225(blockState);
        }

        /** net.minecraft.entity.decoration.DisplayEntity$BlockDisplayEntity$Data */
        public record class_8225(class_2680 comp_1319) {
        }
    }

    /** net.minecraft.entity.decoration.DisplayEntity$ItemDisplayEntity */
    public static class class_8122 extends class_8113 {
        private class_1799 itemStack = class_1799.field_8037;
        private class_811 transformationMode = class_811.field_4315;

        public class_8122(class_1299<?> type, class_1937 world) {
            super(type, world);
        }

        public void method_48897(class_1799 stack) {
            this.itemStack = stack;
        }

        public void method_48896(class_811 transformationMode) {
            this.transformationMode = transformationMode;
        }

        public class_8226 getData() {
            return new class_8226(itemStack, transformationMode);
        }

        /** net.minecraft.entity.decoration.DisplayEntity$ItemDisplayEntity$Data */
        public record class_8226(class_1799 comp_1322, class_811 comp_1323) {
        }
    }
}
