// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerInventory (intermediary class_1661): 36 main slots (0-8 hotbar) and the off hand.
package net.minecraft;

public class class_1661 implements class_1263 {
    /**
     * No armor slots: 37 slots, off hand at 36; vanilla has 41, off hand at 40.
     */
    public static final int OFF_HAND_SLOT = 36;

    public final class_1657 field_7546;
    public int selectedSlot;
    private final class_1277 slots = new class_1277(37);

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** Merges into equal stacks first, then the first empty main slot; false when not all fit. */
    public boolean insertStack(class_1799 stack) {
        // Vanilla tries the selected slot and the off hand first.
        for (int slot = 0; slot < OFF_HAND_SLOT && !stack.method_7960(); slot++) {
            class_1799 present = method_5438(slot);
            if (!present.method_7960() && class_1799.canCombine(present, stack)) {
                int moved = Math.min(stack.method_7947(), present.method_7914() - present.method_7947());
                present.increment(moved);
                stack.method_7934(moved);
            }
        }
        for (int slot = 0; slot < OFF_HAND_SLOT && !stack.method_7960(); slot++) {
            if (method_5438(slot).method_7960()) {
                method_5447(slot, stack.method_7971(stack.method_7947()));
            }
        }
        return stack.method_7960();
    }

    public void copyFrom(class_1661 other) {
        for (int slot = 0; slot < method_5439(); slot++) {
            method_5447(slot, other.method_5438(slot).method_7972());
        }
        selectedSlot = other.selectedSlot;
    }

    @Override
    public int method_5439() {
        return slots.method_5439();
    }

    @Override
    public boolean method_5442() {
        return slots.method_5442();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.method_5438(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        return slots.method_5434(slot, amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        return slots.method_5441(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.method_5447(slot, stack);
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Vanilla allows any player within 8 blocks of a non-removed owner.
        return player == field_7546;
    }

    @Override
    public void method_5448() {
        slots.method_5448();
    }
}
