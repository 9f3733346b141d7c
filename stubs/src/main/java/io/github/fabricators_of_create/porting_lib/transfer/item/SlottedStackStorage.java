// Stand-in for Porting Lib: SlottedStackStorage, an item storage with numbered slots.
package io.github.fabricators_of_create.porting_lib.transfer.item;

import net.minecraft.class_1799;

public interface SlottedStackStorage {
    class_1799 getStackInSlot(int slot);

    void setStackInSlot(int slot, class_1799 stack);
}
