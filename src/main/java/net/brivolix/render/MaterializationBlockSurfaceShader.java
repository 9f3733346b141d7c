/*
 * Holds the materialization shader program, loaded through Fabric's core shader registration, and
 * draws marked block displays with it. render checks that the program has loaded and the display
 * is marked, then derives a progress value from the display's age. It writes that value to the
 * MaterializeProgress uniform and renders the block state into a buffer that redirects every
 * requested render type to one materialization type. Finally it flushes that type. The item and
 * mob classes reuse this program through getShader, so all three share one uniform, and initialize
 * must run before any of them can draw.
 */
package net.brivolix.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.brivolix.config.MaterializerFeeConfig;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4668;
import net.minecraft.class_5944;
import net.minecraft.class_776;
import net.minecraft.class_8113;

@Environment(EnvType.CLIENT)
public final class MaterializationBlockSurfaceShader {
    private static final class_2960 SHADER_ID =
            class_2960.method_60655("brivolix", "rendertype_materialization_block");

    /**
     * Null until the registration callback delivers the loaded program; every render path checks
     * it and falls back to vanilla while it is null.
     */
    private static class_5944 materializationShader;

    /**
     * The supplier reads the field lazily, so this type can be built in a static initialiser
     * before the program exists. It uses vertex format class_290.field_1580, the same format the
     * program is registered with.
     */
    private static final class_1921 MATERIALIZATION_BLOCK_RENDER_TYPE =
            class_1921.method_24049(
                    "testmod_materialization_block",
                    class_290.field_1580,
                    class_293.class_5596.field_27382,
                    1536,
                    false,
                    true,
                    class_1921.class_4688.method_23598()
                            .method_34578(new class_4668.class_5942(() -> materializationShader))
                            .method_34577(new class_4668.class_4683(class_1059.field_5275, false, true))
                            .method_23615(class_4668.field_21370)
                            .method_23603(class_4668.field_21345)
                            .method_23608(class_4668.field_21383)
                            .method_23611(class_4668.field_21385)
                            .method_23610(class_4668.field_25643)
                            .method_23617(true)
            );

    private MaterializationBlockSurfaceShader() {
    }

    public static void initialize() {
        // The callback stores the delivered program in the static field, replacing any earlier one
        // each time it fires.
        CoreShaderRegistrationCallback.EVENT.register(context ->
                context.register(
                        SHADER_ID,
                        class_290.field_1580,
                        shader -> materializationShader = shader
                )
        );
    }

    public static class_5944 getShader() {
        return materializationShader;
    }

    public static boolean render(
            class_776 blockRenderer,
            class_8113.class_8115 display,
            class_8113.class_8115.class_8225 renderState,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            float partialTick
    ) {
        if (materializationShader == null) {
            return false;
        }

        if (!isMaterializationBlockDisplay(display)) {
            return false;
        }

        // Progress is age over the configured duration, clamped to 0..1. With a 20-tick duration,
        // age 5 and partial tick 0.5 give 5.5/20 = 0.275; any age past 20 stays at 1.
        float progress = class_3532.method_15363(
                (display.field_6012 + partialTick)
                        / MaterializerFeeConfig.getBlockMaterializationTicks(),
                0.0F,
                1.0F
        );

        if (isDematerializingBlockDisplay(display)) {
            // A dematerializing display runs the same ramp backwards, from 1 down to 0.
            progress = 1.0F - progress;
        }

        // The shader is shared by every user, so each draw sets its own progress just before
        // rendering and draws its batched vertices right after, while the uniform still holds it.
        materializationShader.method_35785("MaterializeProgress").method_1251(progress);

        // Every render type the block renderer asks for is replaced, so all of its vertices land
        // in the single materialization batch.
        class_4597 redirectedBuffer = renderType ->
                buffer.getBuffer(MATERIALIZATION_BLOCK_RENDER_TYPE);

        blockRenderer.method_3353(
                renderState.comp_1319(),
                poseStack,
                redirectedBuffer,
                packedLight,
                class_4608.field_21444
        );
        // The flush needs the immediate buffer subtype; other buffer types are not flushed here.
        if (buffer instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(MATERIALIZATION_BLOCK_RENDER_TYPE);
        }

        // True tells the mixin to cancel the vanilla draw.
        return true;
    }

    private static boolean isMaterializationBlockDisplay(class_8113.class_8115 display) {
        // A display counts as marked either by this string in the method_5752 set or by one of two
        // exact custom names. Only the name can mark dematerialization, so a display marked by the
        // string but without the dematerializing name runs forward.
        if (display.method_5752().contains("testmod_materializing_block")) {
            return true;
        }

        class_2561 customName = display.method_5797();

        if (customName == null) {
            return false;
        }

        String marker = customName.getString();

        return "__testmod_materializing_block".equals(marker)
                || "__testmod_dematerializing_block".equals(marker);
    }

    private static boolean isDematerializingBlockDisplay(class_8113.class_8115 display) {
        class_2561 customName = display.method_5797();

        return customName != null
                && "__testmod_dematerializing_block".equals(customName.getString());
    }
}
