// Stand-in for Minecraft 1.21.1 net.minecraft.server.PlayerManager (intermediary class_3324): joins, ops and respawns.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** A player joins the overworld at the origin with the given op level. */
    public class_3222 join(String name, int permissionLevel) {
        class_3222 player = new class_3222(server, server.getOverworld(), name);
        player.setPermissionLevel(permissionLevel);
        players.add(player);
        server.getOverworld().method_8649(player);
        return player;
    }

    public void remove(class_3222 player) {
        players.remove(player);
        player.method_31472();
    }

    /** Replaces the player by a new one with the same name and UUID, copied from it (ServerPlayerEntity.copyFrom). */
    public class_3222 respawnPlayer(class_3222 oldPlayer, boolean alive) {
        class_3222 player = new class_3222(server, server.getOverworld(), oldPlayer.method_5477().getString());
        player.setPermissionLevel(oldPlayer.getPermissionLevel());
        player.method_14203(oldPlayer, alive);
        players.set(players.indexOf(oldPlayer), player);
        oldPlayer.method_31472();
        server.getOverworld().method_8649(player);
        return player;
    }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public List<class_3222> getPlayerList() {
        return List.copyOf(players);
    }

    public class_2168 getCommandSource(class_3222 player) {
        return new class_2168(server, player, player.getPermissionLevel(), text -> player.method_7353(text, false));
    }
}
