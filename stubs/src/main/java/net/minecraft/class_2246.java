// Stand-in for Minecraft 1.21.1 net.minecraft.block.Blocks (intermediary class_2246): air, two plain blocks and one with a block entity.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(false));
    public static final class_2248 STONE = register("stone", new class_2248(false));
    public static final class_2248 DIRT = register("dirt", new class_2248(false));
    public static final class_2248 CHEST = register("chest", new class_2248(true));

    private class_2246() {
    }

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.BLOCK, class_2960.method_60655("minecraft", name), block);
    }
}
