/*
 * Checks client drawing of materialization jobs through game.client.renderWorld, which returns a
 * draw count per render type, and through the MaterializeProgress uniform of the brivolix shader.
 * Entities get the materialization render types only when they carry a marker name, and each
 * marked one is drawn with its own progress, collected in drawnProgress. Particles from a mob job
 * are checked for sprite, scale and age ranges, color with a fading-in alpha, friction, collision,
 * light value and sheet.
 */
package net.brivolix.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.brivolix.item.ModItems;
import net.brivolix.particle.MaterializationParticle;
import net.brivolix.resonance.ResonanceManager;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3999;
import net.minecraft.class_703;
import net.minecraft.class_8113;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class MaterializationVisualsTest {
    private static final class_2338 POS = new class_2338(2, 0, 0);

    private final Main game = Main.start("Steve");
    private final class_3218 world = game.server.getOverworld();

    /**
     * Reads the uniform from the shader registered as brivolix:rendertype_materialization_block.
     */
    private float progress() {
        return game.client.shaders.get(class_2960.method_60655("brivolix", "rendertype_materialization_block"))
                .method_35785("MaterializeProgress").getValue();
    }

    private class_8113 display() {
        // The first class_8113 in the world; throws if there is none.
        return (class_8113) world.getEntities().stream().filter(class_8113.class::isInstance).findFirst().orElseThrow();
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            game.tick();
        }
    }

    @Test
    void aMaterializationInProgressIsDrawnThroughTheShaderWithItsProgress() {
        world.method_8652(POS, class_2246.STONE.method_9564(), 3);
        game.player.setStackInHand(class_1268.field_5808, new class_1799(ModItems.MATERIALIZER));
        ((net.brivolix.materializerinventory.MaterializerInventoryHolder) game.player).testmod$setMaterializerInventoryStack(new class_1799(class_1802.DIRT));
        ResonanceManager.set(game.player, 10.0F);
        game.useItemOn(POS, class_1268.field_5808);
        ticks(30);

        Map<String, Integer> drawn = game.client.renderWorld(0.5F);
        // Only the one marked display is drawn, 24 times, with the materialization block type.
        assertEquals(Map.of("testmod_materialization_block", 24), drawn);
        // In the first stage progress runs down: 1 - (age + partial tick) / 120, here with a
        // partial tick of 0.5.
        assertEquals(1.0F - (display().field_6012 + 0.5F) / 120.0F, progress(), 1.0E-6);
        assertFalse(game.client.particles.isEmpty());

        ticks(120);
        game.client.renderWorld(0.0F);
        // In the second stage progress runs up: age / 120, with partial tick 0.
        assertEquals(display().field_6012 / 120.0F, progress(), 1.0E-6);
    }

    @Test
    void onlyMarkedDisplaysAndMobsGetTheMaterializationRenderTypes() {
        class_8113.class_8115 plainBlock = class_1299.field_42460.method_5883(world);
        plainBlock.method_48883(class_2246.STONE.method_9564());
        class_8113.class_8122 markedItem = class_1299.field_42456.method_5883(world);
        markedItem.method_48897(new class_1799(class_1802.DIAMOND));
        markedItem.method_5665(net.minecraft.class_2561.method_43470("__testmod_materializing_item"));
        class_1308 plainPig = class_1299.PIG.method_5883(world);
        class_1308 markedPig = class_1299.PIG.method_5883(world);
        markedPig.method_5665(net.minecraft.class_2561.method_43470("__testmod_materializing_mob"));
        for (var entity : new net.minecraft.class_1297[] {plainBlock, markedItem, plainPig, markedPig}) {
            world.method_8649(entity);
        }

        // Unmarked entities keep their usual types; marked ones get materialization types, the
        // mob's named after its texture path.
        assertEquals(Map.of("solid", 24, "testmod_materialization_item", 4,
                "entity_cutout_no_cull[minecraft:textures/entity/pig/pig.png]", 24,
                "testmod_materialization_mob_minecraft_textures_entity_pig_pig.png", 24), game.client.renderWorld(0.0F));
    }

    @Test
    void eachMarkedDisplayAndMobIsDrawnWithItsOwnProgress() {
        class_8113.class_8115 younger = class_1299.field_42460.method_5883(world);
        class_8113.class_8115 older = class_1299.field_42460.method_5883(world);
        class_8113.class_8122 item = class_1299.field_42456.method_5883(world);
        class_1308 pig = class_1299.PIG.method_5883(world);
        for (class_8113.class_8115 block : new class_8113.class_8115[] {younger, older}) {
            block.method_48883(class_2246.STONE.method_9564());
            block.method_5665(net.minecraft.class_2561.method_43470("__testmod_materializing_block"));
        }
        item.method_48897(new class_1799(class_1802.DIAMOND));
        item.method_5665(net.minecraft.class_2561.method_43470("__testmod_dematerializing_item"));
        pig.method_5665(net.minecraft.class_2561.method_43470("__testmod_materializing_mob"));
        // Ages are set so progress is known: 30 / 120 = 0.25 and 60 / 120 = 0.5; the
        // dematerializing item's 12 gives 1 - 12 / 120 = 0.9.
        younger.field_6012 = 30;
        older.field_6012 = 60;
        item.field_6012 = 12;
        for (var entity : new net.minecraft.class_1297[] {younger, older, item, pig}) {
            world.method_8649(entity);
        }

        game.client.renderWorld(0.0F);
        // Values follow spawn order; the pig's age 0 gives 0.
        assertEquals(java.util.List.of(0.25F, 0.5F, 0.9F, 0.0F), game.client.drawnProgress);
    }

    @Test
    void particlesAreBuiltWithTheConfiguredLookAndFadeIn() {
        class_1308 pig = class_1299.PIG.method_5883(world);
        world.method_8649(pig);
        game.player.setStackInHand(class_1268.field_5808, new class_1799(ModItems.MATERIALIZER));
        // No template is stored; the interaction starts a mob job and one tick emits its
        // particles.
        game.interact(pig, class_1268.field_5808);
        ticks(1);

        // One tick gives exactly three particles.
        assertEquals(3, game.client.particles.size());
        for (class_703 particle : game.client.particles) {
            MaterializationParticle built = (MaterializationParticle) particle;
            assertEquals(class_2960.method_60655("brivolix", "materialization_particle"), built.getSprite());
            assertTrue(built.getScale() >= 0.11F && built.getScale() < 0.17F);
            assertTrue(built.getMaxAge() >= 24 && built.getMaxAge() < 40);
            // Alpha starts at 6 / max age, capped at 1; with max age 30 that is 0.2.
            assertArrayEquals(new float[] {0.4F, 0.85F, 1.0F, Math.min(6.0F / built.getMaxAge(), 1.0F)}, built.getColor(), 1.0E-6F);
            assertEquals(0.92F, built.getFriction());
            assertFalse(built.collides());
            // The light value must be 0xF000F0 at partial tick 0.
            assertEquals(0xF000F0, built.method_3068(0.0F));
            assertEquals(class_3999.field_17829, built.method_18122());
        }
    }
}
