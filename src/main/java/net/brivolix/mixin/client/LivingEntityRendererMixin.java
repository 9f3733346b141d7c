/*
 * Wraps the living-entity render method so that a mob carrying the materializing name marker is
 * drawn through a per-texture materialization render type. The HEAD hook on method_4054 sets the
 * shared progress uniform. The hook on method_24302 swaps the render type returned during the
 * draw. The TAIL hook flushes that type's batch and clears the start tick. The order matters: the
 * uniform must be set before vertices are queued and flushed before another draw can overwrite it.
 */
package net.brivolix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.render.MaterializationMobSurfaceShader;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309, M extends class_583<T>> {
    /**
     * The cast through Object lets this mixin class be treated as the class_897 it is merged into
     * at runtime, giving the texture of the mob being drawn.
     */
    private class_2960 testmod$getTextureLocation(T entity) {
        return ((class_897<T>) (Object) this).method_3931(entity);
    }

    @Inject(method = "method_4054", at = @At("HEAD"))
    private void testmod$beginMobMaterializationShader(
            T entity,
            float entityYaw,
            float partialTicks,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        // Writes the progress uniform and records the start tick for marked mobs; for unmarked
        // mobs it drops any stale start tick instead.
        MaterializationMobSurfaceShader.beginRender(entity, partialTicks);
    }

    /**
     * Draws a marked mob's batched vertices while the uniform still holds its progress, then clears
     * the stored start tick once the entity is no longer materializing, so a later materialization
     * starts from zero.
     */
    @Inject(method = "method_4054", at = @At("TAIL"))
    private void testmod$endMobMaterializationShader(
            T entity,
            float entityYaw,
            float partialTicks,
            class_4587 poseStack,
            class_4597 buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        // A flush is only possible on the immediate buffer subtype; other buffer types are not
        // flushed here.
        if (MaterializationMobSurfaceShader.isMaterializingMob(entity) && buffer instanceof class_4597.class_4598 immediate) {
            class_1921 materializedRenderType = MaterializationMobSurfaceShader.getRenderType(testmod$getTextureLocation(entity));
            if (materializedRenderType != null) {
                immediate.method_22994(materializedRenderType);
            }
        }
        MaterializationMobSurfaceShader.endRender(entity);
    }

    @Inject(method = "method_24302", at = @At("HEAD"), cancellable = true)
    private void testmod$applyMobMaterializationShader(
            T entity,
            boolean bodyVisible,
            boolean translucent,
            boolean glowing,
            CallbackInfoReturnable<class_1921> cir
    ) {
        if (!MaterializationMobSurfaceShader.isMaterializingMob(entity)) {
            return;
        }

        // A body that is neither visible nor translucent keeps the vanilla result rather than
        // being forced visible by the materialization type.
        if (!bodyVisible && !translucent) {
            return;
        }

        class_1921 materializedRenderType = MaterializationMobSurfaceShader.getRenderType(testmod$getTextureLocation(entity));

        // A null type means the shader program has not loaded yet, so the vanilla render type is
        // left in place.
        if (materializedRenderType != null) {
            cir.setReturnValue(materializedRenderType);
        }
    }
}
