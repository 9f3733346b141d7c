/*
 * Does for item displays what the block-display hook does for blocks: at the head of method_49055
 * it passes the shadowed item renderer and all draw arguments to
 * MaterializationItemSurfaceShader.render. A true result means the item was already drawn through
 * the materialization render type, so the vanilla draw is cancelled. A false result lets the
 * vanilla path draw it.
 */
package net.brivolix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.render.MaterializationItemSurfaceShader;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_8113;
import net.minecraft.class_8138;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_8138.class_8140.class)
public abstract class ItemDisplayRendererMixin {
    /**
     * Shadowed so the item is rendered by the same renderer instance that the vanilla path uses.
     */
    @Shadow @Final private class_918 field_42529;

    @Inject(method = "method_49055", at = @At("HEAD"), cancellable = true)
    private void testmod$renderMaterializationShader(
            class_8113.class_8122 display,
            class_8113.class_8122.class_8226 renderState,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            float partialTick,
            CallbackInfo ci
    ) {
        if (MaterializationItemSurfaceShader.render(
                this.field_42529,
                display,
                renderState,
                poseStack,
                buffer,
                packedLight,
                partialTick
        )) {
            // Without the cancel, the vanilla path would draw the item a second time over the
            // materializing one.
            ci.cancel();
        }
    }
}
