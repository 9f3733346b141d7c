// Stand-in for Minecraft 1.21.1 net.minecraft.world.border.WorldBorder (intermediary class_2784): a square around the origin.
package net.minecraft;

public class class_2784 {
    private final int radius;

    public class_2784(int radius) {
        this.radius = radius;
    }

    public boolean method_11952(class_2338 pos) {
        return Math.abs(pos.method_10263()) < radius && Math.abs(pos.method_10260()) < radius;
    }
}
