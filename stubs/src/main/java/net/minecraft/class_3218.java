// Stand-in for Minecraft 1.21.1 net.minecraft.server.world.ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    /** Listeners of particle packets (the integrated client's particle manager). */
    public final List<ParticleListener> particleListeners = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** Unloads an entity as its chunk unloads: Fabric's ENTITY_UNLOAD while it is still here, then it is saved and leaves. */
    public class_2487 unloadEntity(class_1297 entity) {
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
        class_2487 saved = entity.writeNbt(new class_2487());
        entity.method_31472();
        return saved;
    }

    /** Sends the particles to every listening client; returns how many clients got them. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        for (ParticleListener listener : particleListeners) {
            listener.onParticles(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed);
        }
        return particleListeners.size();
    }

    public interface ParticleListener {
        void onParticles(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed);
    }
}
