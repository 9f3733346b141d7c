// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtCompound (intermediary class_2487).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** A primitive tag: int (3), float (5), string (8) or int array (11). */
    public record Value(byte type, Object value) implements class_2520 {
        @Override
        public byte getType() {
            return type;
        }

        @Override
        public class_2520 copy() {
            return type == 11 ? new Value(type, ((int[]) value).clone()) : this;
        }
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, element) -> copy.entries.put(key, element.copy()));
        return copy;
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        // Type must match exactly; Minecraft also takes 99 as any numeric tag.
        return element != null && element.getType() == type;
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public void method_10548(String key, float value) {
        entries.put(key, new Value((byte) 5, value));
    }

    public float method_10583(String key) {
        // Reads only a float tag, else 0; Minecraft's getFloat converts any numeric tag.
        return entries.get(key) instanceof Value v && v.type == 5 ? (Float) v.value : 0.0F;
    }

    public void putInt(String key, int value) {
        entries.put(key, new Value((byte) 3, value));
    }

    public int getInt(String key) {
        // Likewise only an int tag; Minecraft's getInt also reads other numeric tags.
        return entries.get(key) instanceof Value v && v.type == 3 ? (Integer) v.value : 0;
    }

    public void method_10582(String key, String value) {
        entries.put(key, new Value((byte) 8, value));
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof Value v && v.type == 8 ? (String) v.value : "";
    }

    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        entries.put(key, new Value((byte) 11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public UUID method_25926(String key) {
        int[] ints = (int[]) ((Value) entries.get(key)).value;
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof Value v && v.type == 11 && ((int[]) v.value).length == 4;
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        // Equality goes by the printed text, so an int 1 and a string "1" under one key compare
        // equal; Minecraft compares the tags themselves.
        return other instanceof class_2487 compound && compound.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        entries.forEach((key, element) -> {
            if (text.length() > 1) {
                text.append(',');
            }
            Object shown = element instanceof Value v ? (v.value instanceof int[] ints ? java.util.Arrays.toString(ints) : v.value) : element;
            text.append(key).append(':').append(shown);
        });
        return text.append('}').toString();
    }
}
