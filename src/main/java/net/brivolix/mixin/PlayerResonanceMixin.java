/*
 * Keeps a float resonance value on each class_1657, exposed through ResonanceHolder. The value is
 * saved under the testmod_resonance key at the tail of method_5652 and restored at the tail of
 * method_5749.
 */
package net.brivolix.mixin;

import net.brivolix.resonance.ResonanceHolder;
import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerResonanceMixin implements ResonanceHolder {
    @Unique
    private static final String TESTMOD_RESONANCE_NBT = "testmod_resonance";

    @Unique
    private float testmod$resonance = 0f;

    @Override
    public float testmod$getResonance() {
        return this.testmod$resonance;
    }

    @Override
    public void testmod$setResonance(float value) {
        // There is no clamping: any float, including NaN, is stored as given.
        this.testmod$resonance = value;
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void testmod$readResonance(class_2487 compound, CallbackInfo ci) {
        // Overwrites only when the key exists, so a compound without it leaves the current value,
        // which is 0 for a new player.
        if (compound.method_10545(TESTMOD_RESONANCE_NBT)) {
            this.testmod$resonance = compound.method_10583(TESTMOD_RESONANCE_NBT);
        }
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void testmod$writeResonance(class_2487 compound, CallbackInfo ci) {
        compound.method_10548(TESTMOD_RESONANCE_NBT, this.testmod$resonance);
    }
}
