// Stand-in for Minecraft 1.21.1 net.minecraft.entity.EntityType (intermediary class_1299).
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_8113.class_8115> field_42460 = register("block_display", class_8113.class_8115::new, 0.0F, 0.0F);
    public static final class_1299<class_8113.class_8122> field_42456 = register("item_display", class_8113.class_8122::new, 0.0F, 0.0F);
    public static final class_1299<class_1542> ITEM = register("item", (type, world) -> new class_1542(type, world), 0.25F, 0.25F);
    public static final class_1299<class_1308> PIG = register("pig", class_1308::new, 0.9F, 0.9F);
    public static final class_1299<class_1657> PLAYER = register("player", (type, world) -> null, 0.6F, 1.8F);

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final float width;
    private final float height;

    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends class_1297> class_1299<T> register(String name, BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
        return class_2378.method_10230(class_7923.ENTITY_TYPE, class_2960.method_60655("minecraft", name), new class_1299<>(factory, width, height));
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public T method_5883(class_1937 world) {
        return factory.apply(this, world);
    }

    /** Creates the entity at the centre of pos and adds it to the world. */
    public T method_5894(class_3218 world, class_1799 stack, class_1657 player, class_2338 pos, class_3730 spawnReason, boolean alignPosition, boolean invertY) {
        // Vanilla also copies the stack's name and data onto the entity and, with alignPosition,
        // lifts it by the block's collision height; those arguments and invertY do nothing here.
        T entity = method_5883(world);
        if (entity == null) {
            return null;
        }
        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        world.method_8649(entity);
        return entity;
    }
}
