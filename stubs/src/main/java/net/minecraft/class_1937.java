// Stand-in for Minecraft 1.21.1 net.minecraft.world.World (intermediary class_1937): block states, entities and game time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_4538 {
    public final boolean field_9236;
    public final Random random = new Random();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_2586> blockEntities = new ArrayList<>();
    private final class_2784 worldBorder = new class_2784(29999984);
    private long time;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public long method_8510() {
        return time;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Any position not set here gives plain air, with no height limit; Minecraft gives void
        // air for positions outside the build height.
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** False when the state is already there. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored, so no neighbour updates or client sync follow, unlike Minecraft,
        // which acts on them.
        if (method_8320(pos) == state) {
            return false;
        }
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()), state);
        }
        return true;
    }

    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    public void addBlockEntity(class_2586 blockEntity) {
        blockEntities.add(blockEntity);
    }

    /** Living entities of this world. */
    public List<class_1297> getEntities() {
        return entities.stream().filter(class_1297::method_5805).toList();
    }

    public MinecraftServer method_8503() {
        return null;
    }

    @Override
    public class_2784 method_8621() {
        return worldBorder;
    }

    @Override
    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    /** One game tick: time moves on, every entity ticks, removed ones leave. */
    public void tick() {
        time++;
        for (class_2586 blockEntity : new ArrayList<>(blockEntities)) {
            blockEntity.tick();
        }
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (entity.method_5805()) {
                entity.tick();
            }
        }
        entities.removeIf(entity -> !entity.method_5805());
    }
}
