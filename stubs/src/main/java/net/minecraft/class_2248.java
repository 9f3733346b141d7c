// Stand-in for Minecraft 1.21.1 net.minecraft.block.Block (intermediary class_2248).
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    private final class_2680 defaultState = new class_2680(this);
    private final boolean hasBlockEntity;

    /**
     * Takes a block-entity flag where Minecraft's Block takes block settings.
     */
    public class_2248(boolean hasBlockEntity) {
        this.hasBlockEntity = hasBlockEntity;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public boolean hasBlockEntity() {
        return hasBlockEntity;
    }

    @Override
    public class_1792 method_8389() {
        return class_1747.BY_BLOCK.getOrDefault(this, class_1802.AIR);
    }
}
