// Stand-in for Porting Lib: RecipeWrapper, the older build that a mixed install can carry: it has only the
// ItemStackHandler constructor, not the SlottedStackStorage one that Create's own code links against.
package io.github.fabricators_of_create.porting_lib.transfer.item;

import net.minecraft.class_1799;

public class RecipeWrapper {
    private final ItemStackHandler inventory;

    public RecipeWrapper(ItemStackHandler inventory) {
        this.inventory = inventory;
    }

    public class_1799 getStack(int slot) {
        return inventory.getStackInSlot(slot);
    }

    /** Create's call new RecipeWrapper(SlottedStackStorage): a linkage error when that constructor is missing. */
    public static RecipeWrapper linked(SlottedStackStorage storage) {
        try {
            return RecipeWrapper.class.getConstructor(SlottedStackStorage.class).newInstance(storage);
        } catch (ReflectiveOperationException exception) {
            throw new NoSuchMethodError("RecipeWrapper.<init>(SlottedStackStorage)");
        }
    }
}
