/*
 * Draws the client screen for the materializer menu using only filled rectangles and item icons,
 * with no texture. The background pass draws the panel and a dark cell behind each enabled slot,
 * and it shows a placeholder linker icon while the linker slot is empty. The render pass adds a
 * hint tooltip over that empty slot, followed by the normal item tooltips. The foreground pass
 * prints only the synced resonance value, which formatResonanceValue turns into text.
 */
package net.brivolix.materializerinventory;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.item.ModItems;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public class MaterializerInventoryScreen extends class_465<MaterializerInventoryMenu> {

    public MaterializerInventoryScreen(
        MaterializerInventoryMenu menu,
        class_1661 playerInventory,
        class_2561 title
    ) {
        super(menu, playerInventory, title);
        this.field_2792 = 176;
        // A height of 133 fits the hotbar row: its cells start at y 109 and end at 125, leaving a
        // margin of 8.
        this.field_2779 = 133;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;

        guiGraphics.method_25294(left, top, left + this.field_2792, top + this.field_2779, 0xCC1A1F27);
        // The inner panels frame the slot rows. The band from 16 to 42 surrounds the materializer
        // slots (y 20-36), and the band from 48 to 126 surrounds the inventory grid (51-103) and
        // the hotbar (109-125).
        guiGraphics.method_25294(left + 6, top + 16, left + 170, top + 42, 0xB0121720);
        guiGraphics.method_25294(left + 6, top + 48, left + 170, top + 126, 0xB0121720);

        for (class_1735 slot : this.field_2797.field_7761) {
            if (!slot.method_7682()) {
                continue;
            }

            // Slot coordinates are relative to the panel, so the left and top offsets place them
            // on screen.
            drawSlotBackground(guiGraphics, left + slot.field_7873, top + slot.field_7872);
        }

        // Shows a dimmed linker icon while the linker slot is empty.
        class_1735 linkerSlot = this.field_2797.method_7611(MaterializerInventoryMenu.LINKER_SLOT_INDEX);
        if (linkerSlot.method_7677().method_7960()) {
            guiGraphics.method_51427(
                new class_1799(ModItems.LINKER),
                left + linkerSlot.field_7873,
                top + linkerSlot.field_7872
            );
            // The translucent black square is drawn after the item, so it covers and darkens it.
            guiGraphics.method_25294(
                left + linkerSlot.field_7873,
                top + linkerSlot.field_7872,
                left + linkerSlot.field_7873 + 16,
                top + linkerSlot.field_7872 + 16,
                0x66000000
            );
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        class_1735 linkerSlot = this.field_2797.method_7611(MaterializerInventoryMenu.LINKER_SLOT_INDEX);
        // method_2378 takes panel-relative slot coordinates and screen mouse coordinates, so the
        // hint shows only while the cursor is over the empty linker slot.
        if (linkerSlot.method_7677().method_7960()
            && method_2378(linkerSlot.field_7873, linkerSlot.field_7872, 16, 16, mouseX, mouseY)) {
            guiGraphics.method_51438(
                this.field_22793,
                class_2561.method_43471("container.brivolix.materializer_linker_slot"),
                mouseX,
                mouseY
            );
        }

        this.method_2380(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        // This does not call the base method, so no title or inventory label is drawn; only the
        // resonance line at (8, 6) appears.
        String resonanceValue = formatResonanceValue(this.field_2797.getSyncedResonanceValue());
        class_2561 resonanceText = class_2561.method_43469(
            "container.brivolix.materializer_resonance",
            resonanceValue
        );
        guiGraphics.method_51439(this.field_22793, resonanceText, 8, 6, 0x88D8FF, false);
    }

    private static void drawSlotBackground(class_332 guiGraphics, int x, int y) {
        guiGraphics.method_25294(x - 1, y - 1, x + 17, y + 17, 0xAA090B10);
        guiGraphics.method_25294(x, y, x + 16, y + 16, 0x881E242E);
    }

    /**
     * Examples: 0, negative or NaN input gives "0"; 3.5 gives "3.50"; 2500000 gives "2500000"; and
     * 2.5e9 gives "2.500e+09". Locale.ROOT keeps the decimal point independent of the user's
     * locale.
     */
    private static String formatResonanceValue(float resonanceValue) {
        if (!Float.isFinite(resonanceValue) || resonanceValue <= 0.0f) {
            return "0";
        }

        if (resonanceValue >= 1.0e9f) {
            return String.format(Locale.ROOT, "%.3e", resonanceValue);
        }

        if (resonanceValue >= 1_000_000.0f) {
            return String.format(Locale.ROOT, "%.0f", resonanceValue);
        }

        return String.format(Locale.ROOT, "%.2f", resonanceValue);
    }

}
