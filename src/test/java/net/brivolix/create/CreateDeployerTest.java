/*
 * Exercises a materializer held by a Create deployer working a depot. Each test builds its own
 * game, a deployer owned by the player's uuid and a depot tied to that deployer; holdMaterializer
 * gives the deployer a stack of ModItems.MATERIALIZER with a stored template and sets speed 64.
 * ticks advances the whole game, and results are read from the depot's outputs and held stack, the
 * deployer's events list, the materializer's damage and the owner's resonance. The last test
 * checks recipe lookups and that the compatibility message is written at most once.
 */
package net.brivolix.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;

import net.brivolix.item.MaterializerItem;
import net.brivolix.item.ModItems;
import net.brivolix.resonance.ResonanceManager;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class CreateDeployerTest {
    /**
     * Instance fields, so with JUnit's default per-method instances each test gets a fresh game,
     * world, deployer and depot.
     */
    private final Main game = Main.start("Steve");
    private final class_3218 world = game.server.getOverworld();
    /**
     * The player's uuid is the owner; the resonance assertions show that player is charged and
     * credited.
     */
    private final DeployerBlockEntity deployer = new DeployerBlockEntity(world, game.player.method_5667());
    private final DepotBlockEntity depot = new DepotBlockEntity(world, deployer);

    private class_1799 holdMaterializer(class_1792 template) {
        class_1799 materializer = new class_1799(ModItems.MATERIALIZER);
        // A null template stores an empty stack; the linker slot is always stored empty here.
        MaterializerItem.setStoredInventory(materializer, template == null ? class_1799.field_8037 : new class_1799(template), class_1799.field_8037, world.method_30349());
        deployer.setHeldItem(materializer);
        // The deployer needs a non-zero speed; the third test shows speed 0 makes the depot pass
        // items on.
        deployer.setSpeed(64.0F);
        return materializer;
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            game.tick();
        }
    }

    @Test
    void depotItemsAreTurnedIntoTheTemplateAfterTheDelayOncePerCycleAndTheOwnerPays() {
        class_1799 materializer = holdMaterializer(class_1802.DIRT);
        ResonanceManager.set(game.player, 10.0F);

        // HOLD keeps both stones on the depot for processing, one item per cycle.
        assertEquals(ProcessingResult.HOLD, depot.insert(new class_1799(class_1802.STONE, 2)));
        assertEquals(List.of("start"), deployer.events);
        // After 60 ticks nothing has come out; the first output appears by tick 120.
        ticks(60);
        assertTrue(depot.outputs.isEmpty());
        ticks(60);
        assertEquals(1, depot.outputs.size());
        // One cycle takes one of the two stones.
        assertEquals(1, depot.getHeldStack().method_7947());
        // 320 ticks in all are enough for the second cycle.
        ticks(200);
        assertEquals(List.of(class_1802.DIRT, class_1802.DIRT), depot.outputs.stream().map(class_1799::method_7909).toList());
        assertTrue(depot.getHeldStack().method_7960());
        // One point of damage per converted item, so two items give damage 2.
        assertEquals(2, materializer.method_7919());
        // notifyUpdate is recorded once per finished cycle.
        assertEquals(2, deployer.events.stream().filter("notifyUpdate"::equals).count());
        // Each cycle the owner gains 0.8 and pays 0.5 / 0.8 = 0.625, a net 0.175; two cycles give
        // 10 + 0.35 = 10.35.
        assertEquals(10.0F + 2 * (0.8F - 0.5F / 0.8F), ResonanceManager.get(game.player), 1.0E-5);
    }

    @Test
    void withoutATemplateTheItemIsRemoved() {
        // With no template the stone vanishes; the owner's balance, never set here, ends at the
        // 0.8 gain alone.
        holdMaterializer(null);
        depot.insert(new class_1799(class_1802.STONE));
        ticks(200);
        assertTrue(depot.outputs.isEmpty());
        assertTrue(depot.getHeldStack().method_7960());
        assertEquals(0.8F, ResonanceManager.get(game.player), 1.0E-5);
    }

    @Test
    void punchModeAStoppedDeployerAndARedstoneLockDoNothing() {
        holdMaterializer(class_1802.DIRT);
        ResonanceManager.set(game.player, 10.0F);
        deployer.setMode(DeployerBlockEntity.Mode.PUNCH);
        // In PUNCH mode the depot passes the item on untouched; the next two checks do the same
        // for speed 0 and a redstone lock.
        assertEquals(ProcessingResult.PASS, depot.insert(new class_1799(class_1802.STONE)));
        deployer.setMode(DeployerBlockEntity.Mode.USE);
        deployer.setSpeed(0.0F);
        assertEquals(ProcessingResult.PASS, depot.insert(new class_1799(class_1802.STONE)));
        deployer.setSpeed(64.0F);
        deployer.setRedstoneLocked(true);
        assertEquals(ProcessingResult.PASS, depot.insert(new class_1799(class_1802.STONE)));
        ticks(100);

        // All three stones come out as stone, the deployer logs nothing, and the balance stays 10.
        assertEquals(3, depot.outputs.stream().filter(stack -> stack.method_31574(class_1802.STONE)).count());
        assertTrue(deployer.events.isEmpty());
        assertEquals(10.0F, ResonanceManager.get(game.player));
    }

    @Test
    void recipeLookupAnswersThroughTheCompatLookupsAndWarnsOnce() throws Exception {
        PrintStream standardError = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // stderr is captured with autoflush so the compatibility message can be counted; the
        // finally block restores it even when an assertion fails.
        System.setErr(new PrintStream(captured, true));
        try {
            deployer.setHeldItem(new class_1799(class_1802.DIRT));
            // Held dirt on stone gives dirt, held diamond on dirt gives stone, a chest gives a
            // count of 2, and a spawn egg finds no recipe.
            Optional<?> applied = deployer.getRecipe(new class_1799(class_1802.STONE));
            deployer.setHeldItem(new class_1799(class_1802.DIAMOND));
            Optional<?> deployed = deployer.getRecipe(new class_1799(class_1802.DIRT));
            Optional<?> sequenced = deployer.getRecipe(new class_1799(class_1802.CHEST));

            assertEquals(class_1802.DIRT, ((DeployerApplicationRecipe) applied.orElseThrow()).output().method_7909());
            assertEquals(class_1802.STONE, ((DeployerApplicationRecipe) deployed.orElseThrow()).output().method_7909());
            assertEquals(2, ((DeployerApplicationRecipe) sequenced.orElseThrow()).output().method_7947());
            assertTrue(deployer.getRecipe(new class_1799(class_1802.PIG_SPAWN_EGG)).isEmpty());
        } finally {
            System.setErr(standardError);
        }
        String warning = "Enabled Create deployer recipe wrapper compatibility";
        // split with limit -1 gives n + 1 pieces for n occurrences, so at most 2 pieces means the
        // message appeared at most once.
        assertTrue(captured.toString().split(warning, -1).length <= 2);
        // This static flag must read true after the lookups; get(null) reads a static field.
        java.lang.reflect.Field logged = DeployerBlockEntity.class.getDeclaredField("testmod$loggedCompatEnable");
        logged.setAccessible(true);
        assertTrue((Boolean) logged.get(null));
    }
}
