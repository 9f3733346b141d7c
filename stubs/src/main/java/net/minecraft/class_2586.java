// Stand-in for Minecraft 1.21.1 net.minecraft.block.entity.BlockEntity (intermediary class_2586).
package net.minecraft;

public abstract class class_2586 {
    private class_1937 world;

    public class_1937 method_10997() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    /** Runs once per world tick while the block entity is in its world. */
    public void tick() {
    }
}
