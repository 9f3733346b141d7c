// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: one world, a player manager, the command
// dispatcher and the tick loop that fires Fabric's END_SERVER_TICK.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public abstract class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);
    private class_2170 commandManager;
    /** Where opened screens are handed to the client, if one is attached. */
    public ScreenListener screenListener = (player, handler, title) -> { };

    /** Loads the world, then builds the command dispatcher. */
    public void start() {
        method_3735();
        commandManager = new class_2170(class_2170.class_5364.INTEGRATED);
    }

    protected void method_3735() {
        worlds.add(new class_3218(this));
    }

    public Iterable<class_3218> method_3738() {
        return worlds;
    }

    public class_3218 getOverworld() {
        return worlds.get(0);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    public void tick() {
        for (class_3218 world : worlds) {
            world.tick();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stops as vanilla's shutdown does: Fabric's SERVER_STOPPING first, then every world saves its entities (players apart). */
    public List<class_2487> stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        List<class_2487> saved = new ArrayList<>();
        for (class_3218 world : worlds) {
            for (class_1297 entity : world.getEntities()) {
                if (!(entity instanceof class_1657)) {
                    saved.add(entity.writeNbt(new class_2487()));
                }
            }
        }
        return saved;
    }

    public void onScreenOpened(class_3222 player, class_1703 handler, class_2561 title) {
        screenListener.onScreenOpened(player, handler, title);
    }

    public interface ScreenListener {
        void onScreenOpened(class_3222 player, class_1703 handler, class_2561 title);
    }
}
