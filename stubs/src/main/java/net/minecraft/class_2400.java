// Stand-in for Minecraft 1.21.1 net.minecraft.particle.SimpleParticleType (intermediary class_2400).
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    protected class_2400(boolean alwaysShow) {
        super(alwaysShow);
    }

    @Override
    public class_2400 getParticleType() {
        return this;
    }
}
