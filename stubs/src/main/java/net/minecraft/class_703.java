// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.Particle (intermediary class_703).
package net.minecraft;

public abstract class class_703 {
    protected final class_638 world;
    protected double x;
    protected double y;
    protected double z;
    protected double velocityX;
    protected double velocityY;
    protected double velocityZ;
    protected float field_28786 = 0.98F;
    protected float field_3844;
    protected boolean field_3862 = true;
    protected final class_5819 field_3840 = class_5819.create();
    protected int field_3847;
    protected float field_3861 = 1.0F;
    protected float field_3842 = 1.0F;
    protected float field_3859 = 1.0F;
    protected float field_3841 = 1.0F;
    protected boolean field_3843;
    protected int field_3866;

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.velocityZ = velocityZ;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    /** Ages the particle (dead at its max age), applies gravity, moves it and slows it by friction. */
    public void method_3070() {
        if (field_3866++ >= field_3847) {
            field_3843 = true;
            return;
        }
        velocityY -= 0.04 * field_3844;
        // The position moves straight by the velocity, with no block collision or ground slowdown,
        // unlike Minecraft's particles, which collide when collidesWithWorld is set.
        x += velocityX;
        y += velocityY;
        z += velocityZ;
        velocityX *= field_28786;
        velocityY *= field_28786;
        velocityZ *= field_28786;
    }

    public int method_3068(float tint) {
        return 0;
    }

    public abstract class_3999 method_18122();

    public boolean isAlive() {
        return !field_3843;
    }

    public int getMaxAge() {
        return field_3847;
    }

    public float[] getColor() {
        return new float[] {field_3861, field_3842, field_3859, field_3841};
    }

    public float getFriction() {
        return field_28786;
    }

    public boolean collides() {
        return field_3862;
    }
}
