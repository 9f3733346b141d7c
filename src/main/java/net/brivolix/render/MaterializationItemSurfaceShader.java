/*
 * Draws marked item displays with the shader program held by MaterializationBlockSurfaceShader,
 * following the same steps as the block path: check the program and markers, derive progress from
 * age and the item duration, set the shared MaterializeProgress uniform, render through a
 * redirecting buffer, then flush. The redirect differs in one way: the five foil render types pass
 * through to the original buffer. That leaves the glint drawn with its own types, while the item
 * surface goes into one materialization batch.
 */
package net.brivolix.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.config.MaterializerFeeConfig;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4668;
import net.minecraft.class_7833;
import net.minecraft.class_8113;
import net.minecraft.class_918;

@Environment(EnvType.CLIENT)
public final class MaterializationItemSurfaceShader {
    /**
     * Built like the block type, with a supplier that reads the shared program at draw time. It
     * uses the vertex format that the program was registered with.
     */
    private static final class_1921 MATERIALIZATION_ITEM_RENDER_TYPE =
            class_1921.method_24049(
                    "testmod_materialization_item",
                    class_290.field_1580,
                    class_293.class_5596.field_27382,
                    1536,
                    false,
                    true,
                    class_1921.class_4688.method_23598()
                            .method_34578(new class_4668.class_5942(MaterializationBlockSurfaceShader::getShader))
                            .method_34577(new class_4668.class_4683(class_1059.field_5275, false, true))
                            .method_23615(class_4668.field_21370)
                            .method_23603(class_4668.field_21345)
                            .method_23608(class_4668.field_21383)
                            .method_23611(class_4668.field_21385)
                            .method_23610(class_4668.field_25643)
                            .method_23617(true)
            );

    private MaterializationItemSurfaceShader() {
    }

    public static boolean render(
            class_918 itemRenderer,
            class_8113.class_8122 display,
            class_8113.class_8122.class_8226 renderState,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            float partialTick
    ) {
        // Without the loaded program the caller gets false and vanilla draws the item.
        if (MaterializationBlockSurfaceShader.getShader() == null) {
            return false;
        }

        if (!isMaterializationItemDisplay(display)) {
            return false;
        }

        // The same ramp as blocks, but with the item duration. A 40-tick duration at age 30 and
        // partial tick 0 gives 0.75, and a dematerializing display then uses 0.25.
        float progress = class_3532.method_15363(
                (display.field_6012 + partialTick)
                        / MaterializerFeeConfig.getItemMaterializationTicks(),
                0.0F,
                1.0F
        );

        if (isDematerializingItemDisplay(display)) {
            progress = 1.0F - progress;
        }

        // This uniform lives on the same shader program as the block and mob paths, so it is set
        // right before this item's draw and the batched vertices are drawn right after it.
        MaterializationBlockSurfaceShader.getShader().method_35785("MaterializeProgress").method_1251(progress);

        class_4597 redirectedBuffer = renderType -> {
            // Foil types come from the original buffer so the glint keeps its own render states
            // instead of joining the materialization batch.
            if (isFoilRenderType(renderType)) {
                return buffer.getBuffer(renderType);
            }

            return buffer.getBuffer(MATERIALIZATION_ITEM_RENDER_TYPE);
        };

        // Rotate 180 degrees before rendering the item.
        poseStack.method_22907(class_7833.field_40716.rotation((float) Math.PI));

        // Renders using the two values taken from renderState and the display's method_37908 and
        // method_5628 results, with all output going through the redirected buffer.
        itemRenderer.method_23178(
                renderState.comp_1322(),
                renderState.comp_1323(),
                packedLight,
                class_4608.field_21444,
                poseStack,
                redirectedBuffer,
                display.method_37908(),
                display.method_5628()
        );
        if (buffer instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(MATERIALIZATION_ITEM_RENDER_TYPE);
        }

        return true;
    }

    /**
     * Identity comparison against the five types returned by these static methods of class_1921.
     */
    private static boolean isFoilRenderType(class_1921 renderType) {
        return renderType == class_1921.method_23590()
                || renderType == class_1921.method_23591()
                || renderType == class_1921.method_30676()
                || renderType == class_1921.method_29707()
                || renderType == class_1921.method_27949();
    }

    private static boolean isMaterializationItemDisplay(class_8113.class_8122 display) {
        // The same marker rules as block displays, applied to the item strings.
        if (display.method_5752().contains("testmod_materializing_item")) {
            return true;
        }

        class_2561 customName = display.method_5797();

        if (customName == null) {
            return false;
        }

        String marker = customName.getString();

        return "__testmod_materializing_item".equals(marker)
                || "__testmod_dematerializing_item".equals(marker);
    }

    private static boolean isDematerializingItemDisplay(class_8113.class_8122 display) {
        class_2561 customName = display.method_5797();

        return customName != null
                && "__testmod_dematerializing_item".equals(customName.getString());
    }
}
