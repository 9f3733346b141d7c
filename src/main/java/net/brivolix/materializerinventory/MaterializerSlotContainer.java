/*
 * Keeps the two menu stacks in the player's MaterializerInventoryHolder and copies them onto the
 * materializer the player is holding. The constructor loads from that item when it has stored
 * inventory. After that, every write through method_5447, method_5431 or method_5448 updates the
 * holder first, then calls syncToHeldMaterializer to write both stacks onto whatever
 * MaterializerItem.getHeldMaterializerStack returns. When no materializer is held, the holder
 * still changes but no item is written.
 */
package net.brivolix.materializerinventory;

import net.brivolix.item.MaterializerItem;
import net.brivolix.item.ModItems;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Backs the materializer GUI slots with the canonical materializer inventory
 * item data on the player's current materializer stack.
 */
public final class MaterializerSlotContainer implements class_1263 {

    public static final int TEMPLATE_SLOT = 0;
    public static final int LINKER_SLOT = 1;

    private static final int SLOT_COUNT = 2;

    private final class_1657 player;
    private final MaterializerInventoryHolder holder;

    public MaterializerSlotContainer(class_1657 player, MaterializerInventoryHolder holder) {
        this.player = player;
        this.holder = holder;
        loadOrInitializeFromHeldMaterializer();
    }

    @Override
    public int method_5439() {
        return SLOT_COUNT;
    }

    @Override
    public boolean method_5442() {
        // The container counts as empty only when both holder stacks are empty.
        return holder.testmod$getMaterializerInventoryStack().method_7960()
            && holder.testmod$getMaterializerLinkerStack().method_7960();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return switch (slot) {
            case TEMPLATE_SLOT -> holder.testmod$getMaterializerInventoryStack();
            case LINKER_SLOT -> holder.testmod$getMaterializerLinkerStack();
            // Indices other than 0 and 1 read as empty instead of failing.
            default -> class_1799.field_8037;
        };
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // A zero or negative amount takes nothing.
        if (amount <= 0) {
            return class_1799.field_8037;
        }

        class_1799 current = method_5438(slot);
        if (current.method_7960()) {
            return class_1799.field_8037;
        }

        // Splits the count off the stored stack in place, so current 5 and amount 2 return 2 and
        // leave 3. Storing the shrunken stack again carries the change to the held item.
        class_1799 extracted = current.method_7971(amount);
        method_5447(slot, current);
        return extracted;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 current = method_5438(slot);
        // Storing empty makes both the holder and the item drop the stack.
        method_5447(slot, class_1799.field_8037);
        return current;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        switch (slot) {
            case TEMPLATE_SLOT -> holder.testmod$setMaterializerInventoryStack(stack);
            case LINKER_SLOT -> {
                // A non-linker stack sent to the linker slot is ignored without error, which
                // matches the menu's rule for that slot.
                if (stack.method_7960() || stack.method_31574(ModItems.LINKER)) {
                    holder.testmod$setMaterializerLinkerStack(stack);
                }
            }
            default -> {
            }
        }

        // The sync runs for every index, including ignored writes and unknown slots.
        syncToHeldMaterializer();
    }

    @Override
    public int method_5444() {
        return 1;
    }

    @Override
    public void method_5431() {
        syncToHeldMaterializer();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The menu's own held-materializer check decides when the screen closes.
        return true;
    }

    @Override
    public void method_5448() {
        holder.testmod$setMaterializerInventoryStack(class_1799.field_8037);
        holder.testmod$setMaterializerLinkerStack(class_1799.field_8037);
        syncToHeldMaterializer();
    }

    private void loadOrInitializeFromHeldMaterializer() {
        class_1799 materializerStack =
            MaterializerItem.getHeldMaterializerStack(player);

        if (materializerStack.method_7960()) {
            return;
        }

        // Stored data on the item replaces the holder stacks and is then written back. Without
        // stored data, the holder's current stacks are written onto the item, so the item starts
        // carrying inventory data.
        if (MaterializerItem.hasStoredInventory(materializerStack)) {
            holder.testmod$setMaterializerInventoryStack(
                MaterializerItem.getStoredTemplateStack(
                    materializerStack,
                    player.method_56673()
                )
            );
            holder.testmod$setMaterializerLinkerStack(
                MaterializerItem.getStoredLinkerStack(
                    materializerStack,
                    player.method_56673()
                )
            );
            syncToHeldMaterializer();
        } else {
            syncToHeldMaterializer();
        }
    }

    private void syncToHeldMaterializer() {
        class_1799 materializerStack =
            MaterializerItem.getHeldMaterializerStack(player);

        // With no materializer held, there is no item to write to.
        if (materializerStack.method_7960()) {
            return;
        }

        MaterializerItem.setStoredInventory(
            materializerStack,
            holder.testmod$getMaterializerInventoryStack(),
            holder.testmod$getMaterializerLinkerStack(),
            player.method_56673()
        );
    }

}
