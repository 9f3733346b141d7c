/*
 * Intercepts the client's block-display draw method at its head and hands the call, with the
 * shadowed block renderer, to MaterializationBlockSurfaceShader.render. When that returns true the
 * vanilla draw is cancelled, so the display is drawn once, through the materialization shader.
 * When it returns false, vanilla rendering runs unchanged.
 */
package net.brivolix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.render.MaterializationBlockSurfaceShader;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_776;
import net.minecraft.class_8113;
import net.minecraft.class_8138;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_8138.class_8139.class)
public abstract class BlockDisplayRendererMixin {
    /**
     * Shadowed from the target class so the shader path draws the block state with the same
     * renderer instance that the vanilla path holds.
     */
    @Shadow @Final private class_776 field_42528;

    @Inject(method = "method_49054", at = @At("HEAD"), cancellable = true)
    private void testmod$renderMaterializationShader(
            class_8113.class_8115 display,
            class_8113.class_8115.class_8225 renderState,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            float partialTick,
            CallbackInfo ci
    ) {
        if (MaterializationBlockSurfaceShader.render(
                this.field_42528,
                display,
                renderState,
                poseStack,
                buffer,
                packedLight,
                partialTick
        )) {
            // Cancel only after the custom draw has happened; cancelling on a false result would
            // leave the display undrawn.
            ci.cancel();
        }
    }
}
