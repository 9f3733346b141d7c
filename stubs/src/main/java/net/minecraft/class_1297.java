// Stand-in for Minecraft 1.21.1 net.minecraft.entity.Entity (intermediary class_1297): position, velocity, names, tags and NBT.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public int field_6012;
    private final class_1299<?> type;
    private class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.field_1353;
    protected float yaw;
    protected float pitch;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean glowing;
    private boolean removed;
    private final Set<String> commandTags = new HashSet<>();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> getType() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_5455 method_56673() {
        return world.method_30349();
    }

    /** One game tick of this entity. */
    public void tick() {
        // Only the age grows; vanilla also runs the base tick, with fire, fluid and portal
        // handling.
        field_6012++;
    }

    public void method_31472() {
        // Vanilla also records a removal reason and tells the world's entity manager.
        removed = true;
    }

    public boolean method_5805() {
        return !removed;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        // No cap: vanilla refuses a new tag once the entity has 1024.
        return commandTags.add(tag);
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 method_5797() {
        return customName;
    }

    public class_2561 method_5477() {
        // Vanilla falls back to the type's translatable name, not its registry id as literal text.
        return customName != null ? customName : class_2561.method_43470(String.valueOf(class_7923.ENTITY_TYPE.getId(type)));
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean method_5807() {
        return customNameVisible;
    }

    public void method_5834(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean method_5851() {
        return glowing;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_17681() {
        return type.getWidth();
    }

    public float method_17682() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return method_17682() * 0.85F;
    }

    /**
     * tickDelta is ignored; vanilla interpolates from the last tick's position.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + getEyeHeight(), z);
    }

    /** The look vector from yaw and pitch in degrees, as vanilla computes it. */
    public class_243 method_5828(float tickDelta) {
        float pitchRad = pitch * ((float) Math.PI / 180F);
        float yawRad = -yaw * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yawRad);
        float sinYaw = (float) Math.sin(yawRad);
        float cosPitch = (float) Math.cos(pitchRad);
        float sinPitch = (float) Math.sin(pitchRad);
        return new class_243(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** Walks the look ray in small steps and stops at the first block that is not air. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 start = method_5836(tickDelta);
        class_243 direction = method_5828(tickDelta);
        // includeFluids is ignored and any non-air block counts as a hit; vanilla traces block
        // outline shapes instead.
        for (double travelled = 0.0; travelled <= maxDistance; travelled += 0.05) {
            class_243 point = start.method_1019(direction.method_1021(travelled));
            class_2338 pos = class_2338.ofFloored(point.field_1352, point.field_1351, point.field_1350);
            if (!world.method_8320(pos).method_26215()) {
                return new class_3965(point, false);
            }
        }
        return new class_3965(start.method_1019(direction.method_1021(maxDistance)), true);
    }

    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    /** What right-clicking this entity does by itself; most entities pass. */
    public class_1269 interact(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    /** Saves the entity: its base keys, then its custom data. */
    public class_2487 writeNbt(class_2487 nbt) {
        // Vanilla also saves position, motion, rotation and tags, and writes CustomName as JSON
        // text rather than a plain string.
        nbt.method_25927("UUID", uuid);
        if (customName != null) {
            nbt.method_10582("CustomName", customName.getString());
        }
        method_5652(nbt);
        return nbt;
    }

    public void readNbt(class_2487 nbt) {
        if (nbt.method_25928("UUID")) {
            uuid = nbt.method_25926("UUID");
        }
        if (nbt.method_10573("CustomName", 8)) {
            customName = class_2561.method_43470(nbt.method_10558("CustomName"));
        }
        method_5749(nbt);
    }
}
