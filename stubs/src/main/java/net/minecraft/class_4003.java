// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.SpriteBillboardParticle (intermediary class_4003).
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    /**
     * Holds an identifier, unlike Minecraft's class, which keeps a loaded Sprite.
     */
    private class_2960 sprite;

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    public void method_18142(class_4002 spriteProvider) {
        this.sprite = spriteProvider.getSprite(field_3866, field_3847);
    }

    public class_2960 getSprite() {
        return sprite;
    }
}
