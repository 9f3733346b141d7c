// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.ParticleTextureSheet (intermediary class_3999).
package net.minecraft;

public interface class_3999 {
    class_3999 field_17829 = new class_3999() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
