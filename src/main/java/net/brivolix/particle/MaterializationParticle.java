/*
 * A client particle whose friction, gravity, size, lifetime, colour and light level all come from
 * MaterializerFeeConfig. Each tick it re-picks its sprite from a shared sprite set according to
 * its age. Alpha starts at zero and each tick becomes the smaller of a fade-in ramp and a fade-out
 * ramp, so the particle fades in, holds, then fades out. Provider is the factory that builds one
 * particle per spawn request and hands each the same sprite set.
 */
package net.brivolix.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.brivolix.config.MaterializerFeeConfig;
import net.minecraft.class_2400;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

@Environment(EnvType.CLIENT)
public class MaterializationParticle extends class_4003 {

    private final class_4002 sprites;

    protected MaterializationParticle(
            class_638 level,
            double x,
            double y,
            double z,
            double velocityX,
            double velocityY,
            double velocityZ,
            class_4002 sprites
    ) {
        super(level, x, y, z, velocityX, velocityY, velocityZ);
        this.sprites = sprites;

        field_28786 = MaterializerFeeConfig.getParticleFriction();
        field_3844 = MaterializerFeeConfig.getParticleGravity();

        field_3862 = false;

        // Size is the configured minimum plus a random scaling of the configured extra range.
        field_17867 = MaterializerFeeConfig.getParticleQuadSizeMin()
                + field_3840.method_43057()
                * MaterializerFeeConfig.getParticleQuadSizeRandomAdd();

        int lifetimeRandomAdd = MaterializerFeeConfig.getParticleLifetimeRandomAdd();

        // A random bonus is drawn only when the range is positive, so a zero or negative
        // random-add gives exactly the minimum lifetime and never passes a non-positive bound to
        // method_43048.
        field_3847 = MaterializerFeeConfig.getParticleLifetimeMin()
                + (lifetimeRandomAdd > 0 ? field_3840.method_43048(lifetimeRandomAdd) : 0);

        field_3861 = MaterializerFeeConfig.getParticleColorR();
        field_3842 = MaterializerFeeConfig.getParticleColorG();
        field_3859 = MaterializerFeeConfig.getParticleColorB();

        // Starts fully transparent; the tick update raises alpha from zero.
        field_3841 = 0.0F;

        // Picks a sprite now so the particle has one before its first tick.
        method_18142(sprites);
    }

    @Override
    public void method_3070() {
        super.method_3070();

        // When field_3843 is set after the base tick, the sprite and alpha are left as they were.
        if (field_3843) {
            return;
        }

        method_18142(sprites);

        // Fraction of lifetime elapsed. For example, age 10 of a lifetime of 40 gives 0.25.
        float ageProgress = (float) field_3866 / field_3847;

        float fadeIn = class_3532.method_15363(
                ageProgress * MaterializerFeeConfig.getParticleFadeInMultiplier(),
                0.0F,
                1.0F
        );

        float fadeOut = class_3532.method_15363(
                (1.0F - ageProgress) * MaterializerFeeConfig.getParticleFadeOutMultiplier(),
                0.0F,
                1.0F
        );

        // Taking the minimum yields a ramp-up, a plateau and a ramp-down. With both multipliers at
        // 4, age fraction 0.25 gives fadeIn 1.0 and fadeOut clamp(3.0)=1.0, so alpha is 1. At 0.9,
        // fadeOut is 0.4, so alpha is 0.4.
        field_3841 = Math.min(fadeIn, fadeOut);
    }

    @Override
    public int method_3068(float partialTick) {
        // Brightness is fixed by config, whatever the surroundings and partial tick.
        return MaterializerFeeConfig.getParticleLightColor();
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class Provider implements class_707<class_2400> {
        private final class_4002 sprites;

        public Provider(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(
                class_2400 type,
                class_638 level,
                double x,
                double y,
                double z,
                double velocityX,
                double velocityY,
                double velocityZ
        ) {
            return new MaterializationParticle(
                    level,
                    x,
                    y,
                    z,
                    velocityX,
                    velocityY,
                    velocityZ,
                    sprites
            );
        }
    }
}
