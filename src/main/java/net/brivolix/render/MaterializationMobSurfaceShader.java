/*
 * Tracks per-mob materialization timing and supplies a materialization render type for each mob
 * texture, using the program held by MaterializationBlockSurfaceShader. beginRender records the
 * start tick on the first marked frame and writes progress to the shared uniform. getRenderType
 * builds or reuses a cached type for a texture. endRender drops the start tick once method_5805
 * returns false or the marker is gone. The living-entity renderer mixin calls them in that order
 * around each mob draw.
 */
package net.brivolix.render;

import java.util.HashMap;
import java.util.Map;

import com.google.common.collect.MapMaker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.config.MaterializerFeeConfig;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4668;

@Environment(EnvType.CLIENT)
public final class MaterializationMobSurfaceShader {
    /**
     * Keyed weakly by the entity instance, compared by identity, so a mob that unloads while marked
     * leaves no entry for a later mob with the same id. An entry is created on the first marked
     * frame and removed in begin/end once the mob no longer qualifies.
     */
    private static final Map<class_1309, Integer> START_TICKS_BY_ENTITY = new MapMaker().weakKeys().makeMap();

    /**
     * Cached per texture because each type binds one texture. No entry is ever removed, so there
     * is one type for each distinct mob texture seen.
     */
    private static final Map<class_2960, class_1921> MOB_RENDER_TYPE_BY_TEXTURE = new HashMap<>();

    private MaterializationMobSurfaceShader() {
    }

    public static void beginRender(class_1309 entity, float partialTick) {
        if (!isMaterializingMob(entity)) {
            // An unmarked mob loses any start tick, so re-marking the same instance later starts
            // progress from zero.
            START_TICKS_BY_ENTITY.remove(entity);
            return;
        }

        // Returning here, before the start tick is recorded, means the ramp only begins once the
        // program is available.
        if (MaterializationBlockSurfaceShader.getShader() == null) {
            return;
        }

        // The first marked frame stores the current age and later frames reuse it. For example,
        // start 100, age 110 and partial tick 0.5 give 10.5 elapsed ticks, which over a 20-tick
        // duration is progress 0.525.
        int startTick = START_TICKS_BY_ENTITY.computeIfAbsent(
                entity,
                ignored -> entity.field_6012
        );

        float elapsedTicks = entity.field_6012 - startTick + partialTick;

        float progress = class_3532.method_15363(
                elapsedTicks / MaterializerFeeConfig.getMobMaterializationTicks(),
                0.0F,
                1.0F
        );

        MaterializationBlockSurfaceShader.getShader().method_35785("MaterializeProgress").method_1251(progress);
    }

    public static void endRender(class_1309 entity) {
        if (!entity.method_5805() || !isMaterializingMob(entity)) {
            START_TICKS_BY_ENTITY.remove(entity);
        }
    }

    public static class_1921 getRenderType(class_2960 texture) {
        if (MaterializationBlockSurfaceShader.getShader() == null) {
            // Null tells the mixin to keep the vanilla render type.
            return null;
        }

        return MOB_RENDER_TYPE_BY_TEXTURE.computeIfAbsent(
                texture,
                MaterializationMobSurfaceShader::createRenderType
        );
    }

    public static boolean isMaterializingMob(class_1309 entity) {
        class_2561 customName = entity.method_5797();

        return customName != null
                && "__testmod_materializing_mob".equals(customName.getString());
    }

    private static class_1921 createRenderType(class_2960 texture) {
        String renderTypeName =
                "testmod_materialization_mob_" + texture.toString().replace(':', '_').replace('/', '_');

        // Unlike the block and item types, this one binds the mob's own texture, passes true as
        // the fifth argument and sets no method_23610 state.
        return class_1921.method_24049(
                renderTypeName,
                class_290.field_1580,
                class_293.class_5596.field_27382,
                1536,
                true,
                true,
                class_1921.class_4688.method_23598()
                        .method_34578(new class_4668.class_5942(MaterializationBlockSurfaceShader::getShader))
                        .method_34577(new class_4668.class_4683(texture, false, false))
                        .method_23615(class_4668.field_21370)
                        .method_23603(class_4668.field_21345)
                        .method_23608(class_4668.field_21383)
                        .method_23611(class_4668.field_21385)
                        .method_23617(true)
        );
    }
}
