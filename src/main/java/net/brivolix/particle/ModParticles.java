/*
 * Registers the materialization particle type under the brivolix namespace in
 * class_7923.field_41180, as a static field initialiser. registerModParticles is empty, so calling
 * it only forces class initialisation, and that runs the registration once.
 */
package net.brivolix.particle;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModParticles {
    /**
     * Registered under brivolix:materialization_particle when ModParticles is first
     * initialised.
     */
    public static final class_2400 MATERIALIZATION_PARTICLE =
            registerParticleType("materialization_particle", FabricParticleTypes.simple());

    private ModParticles() {
    }

    private static class_2400 registerParticleType(String name, class_2400 particleType) {
        class_2960 particleId = class_2960.method_60655("brivolix", name);
        return class_2378.method_10230(class_7923.field_41180, particleId, particleType);
    }

    public static void registerModParticles() {
    }
}
