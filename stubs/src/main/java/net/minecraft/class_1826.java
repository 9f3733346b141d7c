// Stand-in for Minecraft 1.21.1 net.minecraft.item.SpawnEggItem (intermediary class_1826).
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<?> type;

    public class_1826(class_1299<?> type, class_1793 settings) {
        super(settings);
        this.type = type;
    }

    /**
     * Ignores the stack's entity data, unlike vanilla.
     */
    public class_1299<?> method_8015(class_1799 stack) {
        return type;
    }
}
