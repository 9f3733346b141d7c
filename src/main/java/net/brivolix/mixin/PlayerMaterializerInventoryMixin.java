/*
 * Adds two item slots to each player, one for the materializer inventory and one for a linker.
 * They are exposed through MaterializerInventoryHolder and saved in the player's compound tag. The
 * read and write injections run at the tail of method_5749 and method_5652 and share the two key
 * constants, so renaming one breaks loading of existing saves. Loading goes through the setters,
 * so the setter rules also apply to stored data.
 */
package net.brivolix.mixin;

import net.brivolix.item.ModItems;
import net.brivolix.materializerinventory.MaterializerInventoryHolder;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stores the materializer inventory and linker stacks directly on the player so they survive normal world saves.
 */
@Mixin(class_1657.class)
public abstract class PlayerMaterializerInventoryMixin implements MaterializerInventoryHolder {
    @Unique
    private static final String TESTMOD_MATERIALIZER_SLOT_NBT = "testmod_materializer_slot";

    @Unique
    private static final String TESTMOD_MATERIALIZER_LINKER_SLOT_NBT = "testmod_materializer_linker_slot";

    /**
     * Starts as class_1799.field_8037, which the setter also stores for any empty stack.
     */
    @Unique
    private class_1799 testmod$materializerInventoryStack = class_1799.field_8037;

    @Unique
    private class_1799 testmod$materializerLinkerStack = class_1799.field_8037;

    @Override
    public class_1799 testmod$getMaterializerInventoryStack() {
        return this.testmod$materializerInventoryStack;
    }

    @Override
    public void testmod$setMaterializerInventoryStack(class_1799 stack) {
        if (stack.method_7960()) {
            this.testmod$materializerInventoryStack = class_1799.field_8037;
            return;
        }

        // A non-empty stack is stored as stack.method_46651(1); the argument object itself is not
        // kept.
        this.testmod$materializerInventoryStack = stack.method_46651(1);
    }

    @Override
    public class_1799 testmod$getMaterializerLinkerStack() {
        return this.testmod$materializerLinkerStack;
    }

    @Override
    public void testmod$setMaterializerLinkerStack(class_1799 stack) {
        // A stack that is empty or fails method_31574 against ModItems.LINKER clears the slot
        // instead of being stored.
        if (stack.method_7960() || !stack.method_31574(ModItems.LINKER)) {
            this.testmod$materializerLinkerStack = class_1799.field_8037;
            return;
        }

        this.testmod$materializerLinkerStack = stack.method_46651(1);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void testmod$readMaterializerInventory(class_2487 compound, CallbackInfo ci) {
        class_2487 slotTag = compound.method_10562(TESTMOD_MATERIALIZER_SLOT_NBT);
        // The decoded stack goes through the setter, so an empty result clears the slot and, for
        // the linker, any stack that is not ModItems.LINKER is dropped.
        this.testmod$setMaterializerInventoryStack(class_1799.method_57359(((class_1657) (Object) this).method_56673(), slotTag));

        class_2487 linkerSlotTag = compound.method_10562(TESTMOD_MATERIALIZER_LINKER_SLOT_NBT);
        this.testmod$setMaterializerLinkerStack(class_1799.method_57359(((class_1657) (Object) this).method_56673(), linkerSlotTag));
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void testmod$writeMaterializerInventory(class_2487 compound, CallbackInfo ci) {
        // Empty stacks cannot be encoded, so they are written as an empty compound instead.
        compound.method_10566(
                TESTMOD_MATERIALIZER_SLOT_NBT,
                this.testmod$materializerInventoryStack.method_7960() ? new class_2487()
                        : this.testmod$materializerInventoryStack.method_57375(((class_1657) (Object) this).method_56673())
        );
        // Written every time, so both keys are present in every saved compound.
        compound.method_10566(
                TESTMOD_MATERIALIZER_LINKER_SLOT_NBT,
                this.testmod$materializerLinkerStack.method_7960() ? new class_2487()
                        : this.testmod$materializerLinkerStack.method_57375(((class_1657) (Object) this).method_56673())
        );
    }
}
