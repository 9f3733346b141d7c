/*
 * Builds the two-slot materializer menu used on both server and client. Slot 0 takes any item and
 * slot 1 takes only a linker; both hold one item, and 27 main-inventory slots and 9 hotbar slots
 * follow them. The server passes in a MaterializerSlotContainer, while the client constructor uses
 * a plain two-slot container that mirrors what the server sends. Beside the slots, the menu syncs
 * the player's ResonanceManager value as two integer properties, which getSyncedResonanceValue
 * reassembles for the screen. The menu stays usable only while isHoldingMaterializer is true.
 */
package net.brivolix.materializerinventory;

import net.brivolix.item.MaterializerItem;
import net.brivolix.item.ModItems;
import net.brivolix.resonance.ResonanceManager;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3915;

public class MaterializerInventoryMenu extends class_1703 {

    private static final int SLOT_COUNT = 2;
    public static final int TEMPLATE_SLOT_INDEX = 0;
    public static final int LINKER_SLOT_INDEX = 1;
    /**
     * Menu indices: 0-1 are the materializer slots, 2-28 the main inventory and 29-37 the hotbar.
     * HOTBAR_END (38) is exclusive, which is the form the insert calls in quick-move expect.
     */
    private static final int PLAYER_INVENTORY_START = SLOT_COUNT;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 27;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final class_1263 materializerContainer;
    private final class_1657 player;
    /**
     * Raw 16-bit halves received from the server. Both start at 0, so the reassembled value reads
     * 0 until the first update arrives.
     */
    private int syncedResonanceBitsLow;
    private int syncedResonanceBitsHigh;

    public MaterializerInventoryMenu(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(SLOT_COUNT));
    }

    public MaterializerInventoryMenu(
        int syncId,
        class_1661 playerInventory,
        class_1263 materializerContainer
    ) {
        super(ModMenus.MATERIALIZER_INVENTORY, syncId);
        // Rejects a container with fewer than SLOT_COUNT slots before any slot is bound to it.
        method_17359(materializerContainer, SLOT_COUNT);
        this.materializerContainer = materializerContainer;
        this.player = playerInventory.field_7546;
        this.materializerContainer.method_5435(this.player);

        // The resonance float is synced as two 16-bit halves of its raw bits.
        this.method_17362(new class_3915() {
            @Override
            public int method_17407() {
                // Example: 1.0f has bits 0x3F800000, so this half sends 0x0000 and the high half
                // sends 0x3F80. Zero, negative, NaN and infinite values send 0 in both halves.
                int resonanceBits = encodeResonanceBits(
                    ResonanceManager.get(MaterializerInventoryMenu.this.player)
                );
                return resonanceBits & 0xFFFF;
            }

            @Override
            public void method_17404(int value) {
                // Property values travel as 16-bit shorts, so a half above 0x7FFF can arrive
                // sign-extended. For example, 0x8000 arrives as -32768, and the mask restores
                // 0x8000.
                MaterializerInventoryMenu.this.syncedResonanceBitsLow = value & 0xFFFF;
            }
        });
        this.method_17362(new class_3915() {
            @Override
            public int method_17407() {
                int resonanceBits = encodeResonanceBits(
                    ResonanceManager.get(MaterializerInventoryMenu.this.player)
                );
                return (resonanceBits >>> 16) & 0xFFFF;
            }

            @Override
            public void method_17404(int value) {
                MaterializerInventoryMenu.this.syncedResonanceBitsHigh = value & 0xFFFF;
            }
        });

        // The template slot accepts any item but holds at most one.
        this.method_7621(new class_1735(materializerContainer, TEMPLATE_SLOT_INDEX, 62, 20) {
            @Override
            public int method_7675() {
                return 1;
            }
        });

        // The linker slot refuses anything but ModItems.LINKER and holds one.
        this.method_7621(new class_1735(materializerContainer, LINKER_SLOT_INDEX, 98, 20) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_31574(ModItems.LINKER);
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Inventory indices 9-35 fill three rows of 18-pixel cells starting at y 51. Index
                // 9 lands at (8, 51) and index 35 at (152, 87).
                this.method_7621(new class_1735(
                    playerInventory,
                    column + row * 9 + 9,
                    8 + column * 18,
                    51 + row * 18
                ));
            }
        }

        for (int column = 0; column < 9; ++column) {
            // Hotbar indices 0-8 sit in one row at y 109, separated from the main grid by a gap.
            this.method_7621(new class_1735(playerInventory, column, 8 + column * 18, 109));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu closes once neither hand holds a materializer, for example after the item is
        // dropped or swapped away.
        return isHoldingMaterializer(player);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        this.materializerContainer.method_5432(player);
    }

    /**
     * Shift-click handling. A stack in a materializer slot moves into the player slots, filling
     * from the hotbar end backwards. A linker in the player slots goes to the linker slot first
     * and the template slot second, and any other item tries only the template slot. It returns
     * the copy taken before the move when something moved, or empty when nothing did.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1799 empty = class_1799.field_8037;
        class_1735 clickedSlot = this.field_7761.get(slotIndex);

        // An empty or missing slot has nothing to move.
        if (clickedSlot == null || !clickedSlot.method_7681()) {
            return empty;
        }

        class_1799 slotStack = clickedSlot.method_7677();
        class_1799 movedStack = slotStack.method_7972();

        if (slotIndex == TEMPLATE_SLOT_INDEX || slotIndex == LINKER_SLOT_INDEX) {
            if (!method_7616(slotStack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return empty;
            }
        } else if (slotIndex >= PLAYER_INVENTORY_START && slotIndex < HOTBAR_END) {
            if (slotStack.method_31574(ModItems.LINKER)) {
                if (!method_7616(slotStack, LINKER_SLOT_INDEX, SLOT_COUNT, false)
                    && !method_7616(slotStack, TEMPLATE_SLOT_INDEX, LINKER_SLOT_INDEX, false)) {
                    return empty;
                }
            } else if (!method_7616(slotStack, TEMPLATE_SLOT_INDEX, LINKER_SLOT_INDEX, false)) {
                return empty;
            }
        } else {
            return empty;
        }

        // The slot is cleared when the whole stack moved, and marked changed after a partial move.
        if (slotStack.method_7960()) {
            clickedSlot.method_53512(class_1799.field_8037);
        } else {
            clickedSlot.method_7668();
        }

        // An unchanged count means nothing moved, for example when the template slot is already
        // full. Returning empty then reports that no transfer happened.
        if (slotStack.method_7947() == movedStack.method_7947()) {
            return empty;
        }

        clickedSlot.method_7667(player, slotStack);
        return movedStack;
    }

    /**
     * Checks the main hand, then the off hand. The key handler, the server receiver and
     * method_7597 all rely on this check.
     */
    public static boolean isHoldingMaterializer(class_1657 player) {
        return MaterializerItem.isMaterializer(player.method_6047())
            || MaterializerItem.isMaterializer(player.method_6079());
    }

    /**
     * Rebuilds the float from the two halves. For example, low 0x0000 and high 0x3F80 give
     * 0x3F800000, which is 1.0f. Any pattern that is not finite and positive, including the
     * all-zero starting state, reads as 0.
     */
    public float getSyncedResonanceValue() {
        int resonanceBits = (syncedResonanceBitsLow & 0xFFFF)
            | ((syncedResonanceBitsHigh & 0xFFFF) << 16);
        float resonanceValue = Float.intBitsToFloat(resonanceBits);
        return Float.isFinite(resonanceValue) && resonanceValue > 0.0f
            ? resonanceValue
            : 0.0f;
    }

    /**
     * Non-finite and non-positive values become 0 bits, so only finite positive values are sent as
     * their raw bits.
     */
    private static int encodeResonanceBits(float resonanceValue) {
        return Float.isFinite(resonanceValue) && resonanceValue > 0.0f
            ? Float.floatToIntBits(resonanceValue)
            : 0;
    }
}
