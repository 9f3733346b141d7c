// Stand-in for Minecraft 1.21.1 net.minecraft.screen.ScreenHandler (intermediary class_1703): slots, vanilla's insertItem,
// slot clicks with a cursor stack, and property values for the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.of();
    private final List<class_3915> properties = new ArrayList<>();
    private final class_3917<?> type;
    public final int syncId;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.syncId = syncId;
    }

    /**
     * Returns the type even when it is null; vanilla throws UnsupportedOperationException for a
     * handler built without a type.
     */
    public class_3917<?> getType() {
        return type;
    }

    protected static void method_17359(class_1263 inventory, int expectedSize) {
        if (inventory.method_5439() < expectedSize) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
        }
    }

    protected class_3915 method_17362(class_3915 property) {
        properties.add(property);
        return property;
    }

    public List<class_3915> getProperties() {
        return properties;
    }

    /** Applies a synced property value, as the client does on a property packet. */
    public void setProperty(int id, int value) {
        properties.get(id).method_17404(value);
    }

    /**
     * Vanilla also records the slot's stack for change tracking and syncing; here the slot is only
     * numbered and listed.
     */
    protected class_1735 method_7621(class_1735 slot) {
        slot.id = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract boolean method_7597(class_1657 player);

    /** Gives a stack still on the cursor back to the player. */
    public void method_7595(class_1657 player) {
        // Vanilla offers the stack to a live player and drops what does not fit, or drops it all;
        // here it only goes through insertStack.
        if (!cursorStack.method_7960()) {
            player.getInventory().insertStack(cursorStack);
            cursorStack = class_1799.field_8037;
        }
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public class_1799 getCursorStack() {
        return cursorStack;
    }

    /**
     * A left click on a slot: picks the slot's stack up, puts the cursor stack down, merges, or
     * swaps, within the slot's rules. Shift-click runs quickMove until nothing moves.
     */
    public void clickSlot(int slotIndex, boolean shift, class_1657 player) {
        if (shift) {
            class_1799 moved;
            // Vanilla repeats while the slot holds the same item; this loop also needs equal
            // components and damage.
            do {
                moved = method_7601(player, slotIndex);
            } while (!moved.method_7960() && class_1799.canCombine(method_7611(slotIndex).method_7677(), moved));
            return;
        }
        class_1735 slot = method_7611(slotIndex);
        class_1799 slotStack = slot.method_7677();
        if (cursorStack.method_7960()) {
            if (!slotStack.method_7960()) {
                // The slot's canTakeItems check is skipped here, though vanilla applies it before
                // taking or swapping.
                cursorStack = slot.takeStack(slotStack.method_7947());
                slot.method_7667(player, cursorStack);
            }
        } else if (slot.method_7680(cursorStack)) {
            if (slotStack.method_7960()) {
                slot.method_53512(cursorStack.method_7971(Math.min(cursorStack.method_7947(), slot.getMaxItemCount(cursorStack))));
            } else if (class_1799.canCombine(slotStack, cursorStack)) {
                int amount = Math.min(cursorStack.method_7947(), slot.getMaxItemCount(slotStack) - slotStack.method_7947());
                slotStack.increment(Math.max(0, amount));
                cursorStack.method_7934(Math.max(0, amount));
                slot.method_7668();
            } else if (cursorStack.method_7947() <= slot.getMaxItemCount(cursorStack)) {
                slot.method_53512(cursorStack);
                cursorStack = slotStack;
            }
        }
        if (cursorStack.method_7960()) {
            cursorStack = class_1799.field_8037;
        }
    }

    /** Vanilla's insertItem: merge into equal stacks, then fill empty slots, within start..end. */
    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean inserted = false;
        int index = fromLast ? endIndex - 1 : startIndex;
        if (stack.method_7914() > 1) {
            while (!stack.method_7960() && (fromLast ? index >= startIndex : index < endIndex)) {
                class_1735 slot = field_7761.get(index);
                class_1799 slotStack = slot.method_7677();
                if (!slotStack.method_7960() && class_1799.canCombine(stack, slotStack)) {
                    int total = slotStack.method_7947() + stack.method_7947();
                    int max = slot.getMaxItemCount(slotStack);
                    if (total <= max) {
                        stack.setCount(0);
                        slotStack.setCount(total);
                        slot.method_7668();
                        inserted = true;
                    } else if (slotStack.method_7947() < max) {
                        stack.method_7934(max - slotStack.method_7947());
                        slotStack.setCount(max);
                        slot.method_7668();
                        inserted = true;
                    }
                }
                index += fromLast ? -1 : 1;
            }
        }
        if (!stack.method_7960()) {
            index = fromLast ? endIndex - 1 : startIndex;
            while (fromLast ? index >= startIndex : index < endIndex) {
                class_1735 slot = field_7761.get(index);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    int max = slot.getMaxItemCount(stack);
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), max)));
                    inserted = true;
                    break;
                }
                index += fromLast ? -1 : 1;
            }
        }
        return inserted;
    }
}
