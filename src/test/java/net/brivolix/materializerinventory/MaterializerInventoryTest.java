/*
 * Opens the materializer's menu by key while holding one, and checks that slot clicks move stacks
 * between the player's inventory and the held stack's stored template and linker, with the
 * player's holder slot following the template. Requests without a materializer in hand are
 * ignored, whether they come from the key or from a payload sent straight to the server. The
 * screen draws the synced resonance, a hint while the linker slot is empty, and the number formats
 * listed in the last test.
 */
package net.brivolix.materializerinventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.brivolix.item.MaterializerItem;
import net.brivolix.item.ModItems;
import net.brivolix.resonance.ResonanceManager;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class MaterializerInventoryTest {
    /**
     * Key code passed to pressKey to request the menu.
     */
    private static final int V = 86;

    private final Main game = Main.start("Steve");
    /**
     * open puts this same stack in hand, so stored contents are read back from it.
     */
    private final class_1799 materializer = new class_1799(ModItems.MATERIALIZER);

    private void open() {
        game.player.setStackInHand(class_1268.field_5808, materializer);
        game.client.pressKey(V);
        // The menu and screen are checked only after this tick.
        game.tick();
    }

    private class_1799 storedTemplate() {
        return MaterializerItem.getStoredTemplateStack(materializer, game.player.method_56673());
    }

    @Test
    void pressingVOpensTheMenuAndSlotChangesLandOnTheHeldMaterializer() {
        game.player.getInventory().method_5447(1, new class_1799(class_1802.STONE, 5));
        game.player.getInventory().method_5447(2, new class_1799(ModItems.LINKER));
        open();
        assertInstanceOf(MaterializerInventoryMenu.class, game.player.currentScreenHandler);
        assertInstanceOf(MaterializerInventoryScreen.class, game.client.currentScreen);

        // These clicks show menu slot 0 as the template, 1 as the linker, and 30 and 31 as
        // inventory slots 1 and 2; one stone of five moves in, leaving 4.
        game.client.clickSlot(30, true);
        assertEquals(class_1802.STONE, storedTemplate().method_7909());
        assertEquals(4, game.player.getInventory().method_5438(1).method_7947());
        assertEquals(class_1802.STONE, ((MaterializerInventoryHolder) game.player).testmod$getMaterializerInventoryStack().method_7909());

        game.client.clickSlot(30, false);
        game.client.clickSlot(1, false);
        // Slot 1 refuses stone, so it stays on the cursor before going back to slot 30.
        assertTrue(game.player.currentScreenHandler.getCursorStack().method_31574(class_1802.STONE));
        game.client.clickSlot(30, false);
        game.client.clickSlot(31, false);
        game.client.clickSlot(1, false);
        assertTrue(MaterializerItem.getStoredLinkerStack(materializer, game.player.method_56673()).method_31574(ModItems.LINKER));

        // Moving the template out returns its single stone: 4 + 1 = 5, and the holder slot empties
        // too.
        game.client.clickSlot(0, true);
        assertTrue(storedTemplate().method_7960());
        assertEquals(5, game.player.getInventory().method_5438(1).method_7947());
        assertTrue(((MaterializerInventoryHolder) game.player).testmod$getMaterializerInventoryStack().method_7960());

        // Emptying the hand closes both menu and screen on the next tick.
        game.player.setStackInHand(class_1268.field_5808, class_1799.field_8037);
        game.tick();
        assertNull(game.player.currentScreenHandler);
        assertNull(game.client.currentScreen);
    }

    @Test
    void aRequestWithoutAMaterializerIsIgnored() {
        game.client.pressKey(V);
        game.tick();
        assertNull(game.player.currentScreenHandler);
        // A payload delivered straight to the server also opens nothing without a materializer in
        // hand.
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.receive(new OpenMaterializerInventoryPayload(), game.player);
        assertNull(game.player.currentScreenHandler);
    }

    @Test
    void screenShowsTheSyncedResonanceAndTheLinkerHintWhileItsSlotIsEmpty() {
        ResonanceManager.set(game.player, 1234.5F);
        open();
        // The cursor sits 4 pixels inside 138,53, where the linker hint icon is drawn, so the hint
        // text shows.
        class_332 hovered = game.client.renderScreen(256, 200, 40 + 98 + 4, 33 + 20 + 4);
        assertEquals("Resonance: 1234.50", hovered.texts.get(0));
        assertEquals("Linker slot: put a linker here to make its player pay", hovered.texts.get(1));
        assertTrue(hovered.items.contains("brivolix:linker@138,53"));

        game.player.getInventory().method_5447(1, new class_1799(ModItems.LINKER));
        game.client.clickSlot(30, true);
        class_332 linked = game.client.renderScreen(256, 200, 40 + 98 + 4, 33 + 20 + 4);
        // Once a linker fills the slot the hint is gone and hovering shows the linker's name.
        assertEquals(java.util.List.of("Resonance: 1234.50", "Linker"), linked.texts);
    }

    @Test
    void resonanceLabelFormatsFollowTheSyncedValue() {
        open();
        Map<Float, String> labels = Map.of(-3.0F, "0", 0.0F, "0", 1.0F, "1.00", 1234.5F, "1234.50",
                2500000.0F, "2500000", 1.5E9F, "1.500e+09", Float.NaN, "0");
        labels.forEach((value, label) -> {
            ResonanceManager.set(game.player, value);
            // The tick syncs the new value before the screen is drawn.
            game.tick();
            assertEquals("Resonance: " + label, game.client.renderScreen(256, 200, 0, 0).texts.get(0));
        });
    }
}
