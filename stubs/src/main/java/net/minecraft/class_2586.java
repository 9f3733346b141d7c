// Stand-in for Minecraft 1.21.1 net.minecraft.block.entity.BlockEntity (intermediary class_2586).
package net.minecraft;

public abstract class class_2586 {
    private final class_2338 pos;
    private class_1937 world;

    protected class_2586(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 getPos() {
        return pos;
    }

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
