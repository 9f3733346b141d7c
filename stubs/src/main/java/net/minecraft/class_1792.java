// Stand-in for Minecraft 1.21.1 net.minecraft.item.Item (intermediary class_1792).
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final int maxDamage;

    /**
     * The count and damage limits go into plain fields; vanilla keeps them as default item
     * components.
     */
    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.maxDamage = settings.maxDamage;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.getId(this));
    }

    /** net.minecraft.item.Item$Settings */
    public static class class_1793 {
        private int maxCount = 64;
        private int maxDamage;

        public class_1793() {
        }

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /** A damageable item stacks to one, as in vanilla. */
        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxCount = 1;
            return this;
        }
    }

    /** net.minecraft.item.Item$TooltipContext */
    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() { };
    }
}
