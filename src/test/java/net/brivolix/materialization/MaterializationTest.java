/*
 * Drives the materializer items and the linker through a started game: right-clicks on blocks,
 * dropped item entities and mobs, then server ticks and checks on blocks, marker names on
 * class_8113 displays and mobs, cooldowns, damage and resonance balances. A block job runs two
 * 120-tick stages with ModItems.MATERIALIZER, dissolving the target and then producing the
 * template as a block, item entities or a mob. Cost and gain depend on tier and config; the worked
 * figures below use cost 0.5 / 0.8 and gain 0.8 for ModItems.MATERIALIZER, cost 0.5 and gain 1.0
 * for ModItems.MATERIALIZER_SUPREME.
 */
package net.brivolix.materialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.brivolix.config.MaterializerFeeConfig;
import net.brivolix.item.MaterializerItem;
import net.brivolix.item.ModItems;
import net.brivolix.materializerinventory.MaterializerInventoryHolder;
import net.brivolix.resonance.ResonanceManager;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MaterializationTest {
    private static final class_1268 MAIN = class_1268.field_5808;
    /**
     * The block centre of this position is x 2.5, z 0.5, where item output is checked to appear.
     */
    private static final class_2338 POS = new class_2338(2, 0, 0);

    private final Main game = Main.start("Steve");
    private final class_3218 world = game.server.getOverworld();
    /**
     * Running total of particle counts the world reports, summed by the listener added in the
     * constructor.
     */
    private int particles;

    MaterializationTest() {
        // Each test instance registers its listener on its own world.
        world.particleListeners.add((particle, x, y, z, count, dx, dy, dz, speed) -> particles += count);
    }

    private class_1799 hold(class_1792 tier, class_1792 template, class_1799 linker) {
        class_1799 materializer = new class_1799(tier);
        // Template and linker are stored in the stack before it goes into the main hand.
        MaterializerItem.setStoredInventory(materializer, template == null ? class_1799.field_8037 : new class_1799(template), linker, world.method_30349());
        game.player.setStackInHand(MAIN, materializer);
        return materializer;
    }

    /** Stone at POS, a materializer of that tier and template in hand, the balance set, then a right-click on the stone. */
    private class_1799 materializeStone(class_1792 tier, class_1792 template, float resonance) {
        world.method_8652(POS, class_2246.STONE.method_9564(), 3);
        class_1799 materializer = hold(tier, template, class_1799.field_8037);
        ResonanceManager.set(game.player, resonance);
        // field_5812 is what every accepted use returns in these tests; refusals return field_5811
        // or field_5814.
        assertEquals(class_1269.field_5812, game.useItemOn(POS, MAIN));
        return materializer;
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            game.tick();
        }
    }

    private <T extends class_1297> List<T> entities(Class<T> type) {
        return world.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private String displayName() {
        // The marker name on the first class_8113 tells which stage a job is in.
        return entities(class_8113.class).get(0).method_5797().getString();
    }

    @Test
    void linkerLinksTheUserInAirAndAnotherPlayerOnThem() {
        class_3222 alex = game.server.method_3760().join("Alex", 0);
        class_1799 linker = new class_1799(ModItems.LINKER);
        game.player.setStackInHand(MAIN, linker);
        // Before any use the tooltip reports no linked player.
        assertEquals(List.of("Linker", "Linked Player: None"), Main.tooltip(linker));

        // Used in air, the linker links its own user.
        assertEquals(class_1269.field_5812, game.useItem(MAIN));
        assertEquals("Linked to Steve", game.player.messages.get(0).getString());
        // Used on another player, it links that player and replaces the earlier link.
        assertEquals(class_1269.field_5812, game.interact(alex, MAIN));
        assertEquals("Linked to Alex", game.player.messages.get(1).getString());
        assertEquals(List.of("Linker", "Linked Player: Alex"), Main.tooltip(linker));
        assertEquals(alex.method_5667(), net.brivolix.item.LinkerItem.getLinkedPlayerUuid(linker).orElseThrow());
    }

    @Test
    void blockWithABlockTemplateDissolvesThenTheTemplateBlockMaterializes() {
        class_1799 materializer = materializeStone(ModItems.MATERIALIZER, class_1802.DIRT, 10.0F);
        // Cost and gain apply at the click: 10 - 0.625 + 0.8 = 10.175.
        assertEquals(10.0F - 0.5F / 0.8F + 0.8F, ResonanceManager.get(game.player), 1.0E-5);
        // The stone is gone at once and a dematerializing display stands in its place.
        assertTrue(world.method_8320(POS).method_26215());
        assertEquals("__testmod_dematerializing_block", displayName());
        assertEquals(1, materializer.method_7919());
        assertTrue(game.player.method_7357().method_7904(ModItems.MATERIALIZER));

        // After the first 120 ticks a single display carries the materializing marker.
        ticks(120);
        assertEquals("__testmod_materializing_block", displayName());
        assertEquals(1, entities(class_8113.class).size());
        // At least three particles per tick over those 120 ticks.
        assertTrue(particles >= 120 * 3);
        // The cooldown ends before the job does.
        assertFalse(game.player.method_7357().method_7904(ModItems.MATERIALIZER));
        // The second 120 ticks place dirt and remove the display.
        ticks(120);
        assertEquals(class_2246.DIRT.method_9564(), world.method_8320(POS));
        assertTrue(entities(class_8113.class).isEmpty());
    }

    @Test
    void itemTemplateIsHandedToTheItemStageAndSpawnedAsItems() {
        // 100 covers a diamond template, which the item-entity test shows costs 64 / 0.8 = 80 per
        // item with this tier.
        materializeStone(ModItems.MATERIALIZER, class_1802.DIAMOND, 100.0F);
        ticks(120);
        assertEquals("__testmod_materializing_item", displayName());
        ticks(120);
        class_1542 output = entities(class_1542.class).get(0);
        assertEquals(class_1802.DIAMOND, output.method_6983().method_7909());
        // Items appear at the block's centre, 0.15 above its base, with zero velocity.
        assertEquals(new class_243(2.5, 0.15, 0.5), output.method_19538());
        assertEquals(class_243.field_1353, output.method_18798());
        assertTrue(world.method_8320(POS).method_26215());
    }

    @Test
    void spawnEggTemplateSpawnsItsMobInTheMobStage() {
        materializeStone(ModItems.MATERIALIZER, class_1802.PIG_SPAWN_EGG, 25.0F);
        // Only the 0.8 gain is left after the click, so all 25 were charged.
        assertEquals(0.8F, ResonanceManager.get(game.player), 1.0E-5);
        ticks(120);
        class_1308 pig = entities(class_1308.class).get(0);
        assertEquals(class_1299.PIG, pig.getType());
        assertEquals("__testmod_materializing_mob", pig.method_5797().getString());
        // During the mob stage the pig carries the marker and both method_5987 and method_5851 are
        // true; after it both are false and the name is cleared.
        assertTrue(pig.method_5987() && pig.method_5851());
        ticks(120);
        assertNull(pig.method_5797());
        assertFalse(pig.method_5987() || pig.method_5851());
    }

    @Test
    void noTemplateOnlyDissolvesTheBlock() {
        materializeStone(ModItems.MATERIALIZER_SUPREME, null, 0.0F);
        // From a balance of 0 the supreme tier still accepts a job with no template, and only its
        // 1.0 gain is credited.
        assertEquals(1.0F, ResonanceManager.get(game.player));
        // After 67 ticks only the player is left; the stone is not replaced.
        ticks(67);
        assertTrue(world.getEntities().stream().allMatch(entity -> entity == game.player));
        assertTrue(world.method_8320(POS).method_26215());
    }

    @Test
    void refusalsLeaveTheWorldAndBalancesAsTheyWere() {
        class_2338 chest = new class_2338(3, 0, 0);
        world.method_8652(POS, class_2246.STONE.method_9564(), 3);
        world.method_8652(chest, class_2246.CHEST.method_9564(), 3);
        ResonanceManager.set(game.player, 10.0F);

        hold(ModItems.MATERIALIZER, class_1802.DIAMOND, class_1799.field_8037);
        // (5,0,0) was never set, and the chest is refused too; stone with a diamond template costs
        // 80, more than the 10 held.
        assertEquals(class_1269.field_5811, game.useItemOn(new class_2338(5, 0, 0), MAIN));
        assertEquals(class_1269.field_5811, game.useItemOn(chest, MAIN));
        assertEquals(class_1269.field_5811, game.useItemOn(POS, MAIN));
        hold(ModItems.MATERIALIZER, class_1802.EMPTY_SPAWN_EGG, class_1799.field_8037);
        // An empty spawn egg as template is refused.
        assertEquals(class_1269.field_5811, game.useItemOn(POS, MAIN));
        class_1799 worn = hold(ModItems.MATERIALIZER, class_1802.DIRT, class_1799.field_8037);
        // Damage one below max is refused with field_5814, as is the active cooldown below.
        worn.setDamage(worn.method_7936() - 1);
        assertEquals(class_1269.field_5814, game.useItemOn(POS, MAIN));
        hold(ModItems.MATERIALIZER, class_1802.DIRT, class_1799.field_8037);
        game.player.method_7357().method_7906(ModItems.MATERIALIZER, 5);
        // The item answers directly with field_5814 while its cooldown runs.
        assertEquals(class_1269.field_5814, ModItems.MATERIALIZER.method_7884(new net.minecraft.class_1838(game.player, MAIN, POS)));

        assertEquals(class_2246.STONE.method_9564(), world.method_8320(POS));
        assertEquals(class_2246.CHEST.method_9564(), world.method_8320(chest));
        assertEquals(10.0F, ResonanceManager.get(game.player));
        assertEquals(1, world.getEntities().size());
        // None of the refusals changed a block, the balance, the entity count or the item's
        // damage.
        assertEquals(0, game.player.method_6047().method_7919());
    }

    @Test
    void itemEntityIsDissolvedAndItsTemplateCopiesKeepItsVelocity() {
        class_1542 dropped = new class_1542(world, 1, 0, 0, new class_1799(class_1802.STONE, 3));
        dropped.method_18799(new class_243(0.1, 0.2, 0.0));
        world.method_8649(dropped);
        hold(ModItems.MATERIALIZER, class_1802.DIAMOND, class_1799.field_8037);
        ResonanceManager.set(game.player, 300.0F);

        assertEquals(class_1269.field_5812, game.interact(dropped, MAIN));
        assertFalse(dropped.method_5805());
        // Per item the diamond template costs 64 / 0.8 = 80 and gains 0.8; for 3 items 300 - 240 +
        // 2.4 = 62.4.
        assertEquals(300.0F - 3 * 64 / 0.8F + 3 * 0.8F, ResonanceManager.get(game.player), 1.0E-3);
        assertEquals("__testmod_dematerializing_item", displayName());
        ticks(240);
        class_1542 output = entities(class_1542.class).get(0);
        assertEquals(3, output.method_6983().method_7947());
        assertEquals(class_1802.DIAMOND, output.method_6983().method_7909());
        // The copies keep the dropped entity's velocity and get a pickup delay of 10.
        assertEquals(new class_243(0.1, 0.2, 0.0), output.method_18798());
        assertEquals(10, output.getPickupDelay());
    }

    @Test
    void interactMixinAndLookedAtItemWithTheRayCutByBlocks() {
        hold(ModItems.MATERIALIZER_SUPREME, null, class_1799.field_8037);
        class_1542 first = new class_1542(world, 1, 0, 0, new class_1799(class_1802.DIRT, 2));
        world.method_8649(first);
        // Calls method_7287 on the player itself rather than game.interact; the item is dissolved
        // and only the supreme 1.0 gain is credited.
        assertEquals(class_1269.field_5812, game.player.method_7287(first, MAIN));
        assertFalse(first.method_5805());
        assertEquals(1.0F, ResonanceManager.get(game.player));

        // Clears the cooldown and runs one tick so the next use is not refused.
        game.player.method_7357().method_7906(ModItems.MATERIALIZER_SUPREME, 0);
        ticks(1);
        game.player.method_5814(0, 0, 0.5);
        game.player.setRotation(-90.0F, 0.0F);
        // The item sits on the player's line of sight, and block (1,1,0) lies on that line before
        // it.
        class_1542 seen = new class_1542(world, 2, 1.5, 0.5, new class_1799(class_1802.STONE));
        world.method_8649(seen);
        world.method_8652(new class_2338(1, 1, 0), class_2246.STONE.method_9564(), 3);
        // With stone at (1,1,0) the ray stops there, so use in air finds nothing; once that block
        // is replaced the item is reached and dissolved.
        assertEquals(class_1269.field_5811, game.useItem(MAIN));
        assertTrue(seen.method_5805());
        world.method_8652(new class_2338(1, 1, 0), class_2246.field_10124.method_9564(), 3);
        assertEquals(class_1269.field_5812, game.useItem(MAIN));
        assertFalse(seen.method_5805());
    }

    @Test
    void mobIsFrozenAndMarkedForTheTierScaledTicksThenRestored() {
        class_1308 pig = class_1299.PIG.method_5883(world);
        world.method_8649(pig);
        hold(ModItems.MATERIALIZER_SUPREME, null, class_1799.field_8037);

        assertEquals(class_1269.field_5812, game.interact(pig, MAIN));
        assertTrue(pig.method_5987() && pig.method_5851());
        // The supreme tier holds the mob 100 ticks: still marked after 99, restored at 100.
        ticks(99);
        assertEquals("__testmod_materializing_mob", pig.method_5797().getString());
        ticks(1);
        assertNull(pig.method_5797());
        assertFalse(pig.method_5987() || pig.method_5851());
    }

    @Test
    void aMobUnloadedOrLeftAtServerStopMidJobIsSavedWithItsOwnState() {
        class_1799 materializer = hold(ModItems.MATERIALIZER, null, class_1799.field_8037);
        class_1308 unloaded = class_1299.PIG.method_5883(world);
        class_1308 stopped = class_1299.PIG.method_5883(world);
        world.method_8649(unloaded);
        world.method_8649(stopped);
        // Both jobs start straight from MaterializationManager with the same stack.
        assertTrue(MaterializationManager.startMobMaterialization(world, unloaded, materializer));
        assertTrue(MaterializationManager.startMobMaterialization(world, stopped, materializer));
        ticks(5);

        // Unloading mid-job must save the pig without the marker name and with NoAI 0.
        class_2487 saved = world.unloadEntity(unloaded);
        assertFalse(saved.method_10545("CustomName"));
        assertEquals(0, saved.getInt("NoAI"));
        // Stopping the server saves the other pig the same way and clears its live method_5851
        // flag.
        saved = game.server.stop().get(0);
        assertFalse(saved.method_10545("CustomName"));
        assertEquals(0, saved.getInt("NoAI"));
        assertFalse(stopped.method_5851());
    }

    @Test
    void aLinkedOnlinePlayerPaysAndIsCreditedOtherwiseTheUser() {
        class_3222 alex = game.server.method_3760().join("Alex", 0);
        class_1799 linker = new class_1799(ModItems.LINKER);
        alex.setStackInHand(MAIN, linker);
        // Alex uses the linker in air, linking himself, before it goes into the materializer's
        // linker slot.
        ModItems.LINKER.method_7836(world, alex, MAIN);
        ResonanceManager.set(alex, 10.0F);
        world.method_8652(POS, class_2246.STONE.method_9564(), 3);
        hold(ModItems.MATERIALIZER_SUPREME, class_1802.DIRT, linker);

        assertEquals(class_1269.field_5812, game.useItemOn(POS, MAIN));
        // The linked online player pays the 0.5 cost and gets the 1.0 gain: 10 - 0.5 + 1 = 10.5;
        // the user's 0 is untouched.
        assertEquals(10.0F - 0.5F + 1.0F, ResonanceManager.get(alex));
        assertEquals(0.0F, ResonanceManager.get(game.player));

        class_2338 second = new class_2338(4, 0, 0);
        world.method_8652(second, class_2246.STONE.method_9564(), 3);
        hold(ModItems.MATERIALIZER_SUPREME, null, class_1799.field_8037);
        ((MaterializerInventoryHolder) game.player).testmod$setMaterializerLinkerStack(linker);
        // The linker is placed in the player's holder slot, then Alex leaves, so the linked player
        // is offline.
        game.server.method_3760().remove(alex);
        game.player.method_7357().method_7906(ModItems.MATERIALIZER_SUPREME, 0);
        ticks(1);
        assertEquals(class_1269.field_5812, game.useItemOn(second, MAIN));
        // With Alex gone the 1.0 gain goes to the user.
        assertEquals(1.0F, ResonanceManager.get(game.player));
    }

    @Test
    void feesAndGlobalMultipliersShapeCostAndGain(@TempDir Path configDir) throws IOException {
        Files.writeString(configDir.resolve("brivolix.properties"),
                "materializer.fee.percent=50\nmaterializer.fee.static=0.1\nmaterializer.resonance.global_cost_multiplier=2\n");
        System.setProperty("fabric.configDir", configDir.toString());
        MaterializerFeeConfig.initialize();
        try {
            materializeStone(ModItems.MATERIALIZER_SUPREME, class_1802.DIRT, 10.0F);
            // Cost 0.5 doubles to 1.0; gain 1.0 is halved by the 50% fee to 0.5, less the 0.1
            // static fee, giving 0.4: 10 - 1 + 0.4 = 9.4.
            assertEquals(10.0F - 1.0F + 0.4F, ResonanceManager.get(game.player), 1.0E-5);
        } finally {
            // A fresh subdirectory makes initialize write defaults, whether or not the test
            // passed.
            System.setProperty("fabric.configDir", configDir.resolve("defaults").toString());
            MaterializerFeeConfig.initialize();
        }
    }
}
