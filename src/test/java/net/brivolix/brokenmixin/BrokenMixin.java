package net.brivolix.brokenmixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Targets a method that class_1657 does not have; only StartTest's second JVM loads it. */
@Mixin(class_1657.class)
public abstract class BrokenMixin {
    @Inject(method = "method_0000", at = @At("HEAD"))
    private void broken(CallbackInfo ci) {
    }
}
