// Stand-in for Minecraft 1.21.1 net.minecraft.entity.ItemEntity (intermediary class_1542).
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay;

    class_1542(class_1299<class_1542> type, class_1937 world) {
        super(type, world);
    }

    /** As vanilla: a small random sideways velocity and an upward push of 0.2. */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.ITEM, world);
        method_5814(x, y, z);
        this.stack = stack;
        method_18799(new class_243(world.random.nextDouble() * 0.2 - 0.1, 0.2, world.random.nextDouble() * 0.2 - 0.1));
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6982(int pickupDelay) {
        this.pickupDelay = pickupDelay;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    @Override
    public void tick() {
        super.tick();
        // Vanilla leaves 32767, its never-pick-up value, unchanged; here it counts down too.
        if (pickupDelay > 0) {
            pickupDelay--;
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        pickupDelay = nbt.getInt("PickupDelay");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Vanilla also saves the item stack and the age.
        nbt.putInt("PickupDelay", pickupDelay);
    }
}
