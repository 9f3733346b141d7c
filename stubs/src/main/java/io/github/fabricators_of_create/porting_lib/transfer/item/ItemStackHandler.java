// Stand-in for Porting Lib: ItemStackHandler, slots backed by an array.
package io.github.fabricators_of_create.porting_lib.transfer.item;

import java.util.Arrays;

import net.minecraft.class_1799;

public class ItemStackHandler implements SlottedStackStorage {
    private final class_1799[] stacks;

    public ItemStackHandler(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }

    @Override
    public class_1799 getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, class_1799 stack) {
        // The stack is stored without calling onContentsChanged, which Porting Lib's handler calls
        // after a set.
        stacks[slot] = stack;
    }
}
