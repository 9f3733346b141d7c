// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemStack (intermediary class_1799): item, count, damage and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.AIR || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Reads only the item's limit; vanilla reads the stack's own max stack size component, which a
     * single stack can override.
     */
    public int method_7914() {
        return method_7909().getMaxCount();
    }

    public boolean method_7963() {
        return !method_7960() && item.getMaxDamage() > 0;
    }

    public int method_7919() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public int method_7936() {
        return method_7909().getMaxDamage();
    }

    /** Adds damage; at the max damage the stack breaks (one item is used up). */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        // Vanilla applies no damage on the client or to creative players, runs enchantment effects
        // and sends a break event; here damage simply adds up and a break uses one item.
        if (!method_7963()) {
            return;
        }
        damage += amount;
        if (damage >= method_7936()) {
            method_7934(1);
            damage = 0;
        }
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return split;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : method_46651(count);
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public void increment(int amount) {
        count += amount;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void set(class_9331<T> type, T value) {
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
    }

    /** Same item and same components, as vanilla's areItemsAndComponentsEqual. */
    public static boolean canCombine(class_1799 first, class_1799 second) {
        return first.method_7909() == second.method_7909() && first.components.equals(second.components) && first.damage == second.damage;
    }

    /** {id, count, components: {custom_data, damage}} */
    public class_2520 method_57375(class_7225.class_7874 registries) {
        // Vanilla throws IllegalStateException for an empty stack and writes every non-default
        // component; this writes an empty stack as air with count zero and keeps only custom data
        // and damage.
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.getId(method_7909()).toString());
        nbt.putInt("count", method_7947());
        class_2487 componentsNbt = new class_2487();
        class_9279 customData = method_57824(class_9334.field_49628);
        if (customData != null) {
            componentsNbt.method_10566("minecraft:custom_data", customData.method_57461());
        }
        if (damage > 0) {
            componentsNbt.putInt("minecraft:damage", damage);
        }
        if (!componentsNbt.method_33133()) {
            nbt.method_10566("components", componentsNbt);
        }
        return nbt;
    }

    /** Unknown or missing ids decode as the empty stack. */
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        if (!nbt.method_10573("id", 8)) {
            return field_8037;
        }
        class_1792 item = class_7923.field_41178.get(class_2960.parse(nbt.method_10558("id")));
        if (item == null) {
            return field_8037;
        }
        class_1799 stack = new class_1799(item, nbt.getInt("count"));
        class_2487 componentsNbt = nbt.method_10562("components");
        if (componentsNbt.method_10573("minecraft:custom_data", 10)) {
            stack.set(class_9334.field_49628, new class_9279(componentsNbt.method_10562("minecraft:custom_data")));
        }
        stack.damage = componentsNbt.getInt("minecraft:damage");
        return stack.method_7960() ? field_8037 : stack;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
