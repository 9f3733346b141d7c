// Stand-in for Minecraft 1.21.1 net.minecraft.item.Items (intermediary class_1802): the few vanilla items the jobs need.
package net.minecraft;

public final class class_1802 {
    /**
     * Vanilla registers air as its own AirBlockItem class, not a plain block item.
     */
    public static final class_1792 AIR = register("air", new class_1747(class_2246.field_10124, new class_1792.class_1793()));
    public static final class_1792 STONE = register("stone", new class_1747(class_2246.STONE, new class_1792.class_1793()));
    public static final class_1792 DIRT = register("dirt", new class_1747(class_2246.DIRT, new class_1792.class_1793()));
    public static final class_1792 CHEST = register("chest", new class_1747(class_2246.CHEST, new class_1792.class_1793()));
    public static final class_1792 DIAMOND = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 PIG_SPAWN_EGG = register("pig_spawn_egg", new class_1826(class_1299.PIG, new class_1792.class_1793()));
    /** A spawn egg whose entity type is missing. */
    public static final class_1792 EMPTY_SPAWN_EGG = register("empty_spawn_egg", new class_1826(null, new class_1792.class_1793()));

    private class_1802() {
    }

    static void bootstrap() {
    }

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", name), item);
    }
}
