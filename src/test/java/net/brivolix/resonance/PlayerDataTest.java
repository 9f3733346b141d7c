/*
 * Checks that resonance and the materializer's item and linker slots are written to a player's
 * NBT, read back into another player, and kept across a respawn; fill and assertFilled must stay
 * in step, since two tests fill with one and check with the other.
 */
package net.brivolix.resonance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.brivolix.item.ModItems;
import net.brivolix.materializerinventory.MaterializerInventoryHolder;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class PlayerDataTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own game with Steve and
     * shares no state with the others.
     */
    private final Main game = Main.start("Steve");

    private void fill(class_3222 player) {
        ResonanceManager.set(player, 7.25F);
        ((MaterializerInventoryHolder) player).testmod$setMaterializerInventoryStack(new class_1799(class_1802.STONE, 5));
        ((MaterializerInventoryHolder) player).testmod$setMaterializerLinkerStack(new class_1799(ModItems.LINKER));
    }

    private static void assertFilled(class_3222 player) {
        MaterializerInventoryHolder holder = (MaterializerInventoryHolder) player;
        assertEquals(7.25F, ResonanceManager.get(player));
        assertEquals(class_1802.STONE, holder.testmod$getMaterializerInventoryStack().method_7909());
        assertEquals(1, holder.testmod$getMaterializerInventoryStack().method_7947());
        assertTrue(holder.testmod$getMaterializerLinkerStack().method_31574(ModItems.LINKER));
    }

    @Test
    void savedPlayerDataIsReadBack() {
        fill(game.player);
        class_2487 saved = game.player.writeNbt(new class_2487());
        // Key names are checked directly, so renaming one in the save code makes this test fail.
        assertEquals(7.25F, saved.method_10583("testmod_resonance"));
        assertEquals("minecraft:stone", saved.method_10562("testmod_materializer_slot").method_10558("id"));
        assertEquals("brivolix:linker", saved.method_10562("testmod_materializer_linker_slot").method_10558("id"));

        class_3222 loaded = game.server.method_3760().join("Loaded", 0);
        loaded.readNbt(saved);
        assertFilled(loaded);
    }

    @Test
    void emptySlotsAndMissingKeysLoadAsEmptyAndUnchanged() {
        class_2487 saved = game.player.writeNbt(new class_2487());
        // Steve was never filled, yet his empty slot is still written, as an empty compound.
        assertTrue(saved.method_10562("testmod_materializer_slot").method_33133());

        class_3222 loaded = game.server.method_3760().join("Loaded", 0);
        fill(loaded);
        // Worked case: the loaded player holds 7.25 and stone; with the resonance key removed,
        // readNbt leaves 7.25 as it was, while the present but empty slot compound clears the
        // stone.
        saved.method_10551("testmod_resonance");
        loaded.readNbt(saved);
        assertEquals(7.25F, ResonanceManager.get(loaded));
        assertTrue(((MaterializerInventoryHolder) loaded).testmod$getMaterializerInventoryStack().method_7960());
    }

    @Test
    void respawnCarriesResonanceAndBothSlots() {
        fill(game.player);
        class_3222 respawned = game.server.method_3760().respawnPlayer(game.player, false);
        assertFilled(respawned);
        // The lookup by Steve's UUID must give the new respawned player object, not the old one.
        assertEquals(respawned, game.server.method_3760().method_14602(game.player.method_5667()));
    }
}
