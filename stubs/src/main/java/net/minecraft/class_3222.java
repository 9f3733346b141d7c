// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private int permissionLevel;
    private int nextSyncId;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** Builds the handler, makes it current and hands it to the client side, if one listens. */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (currentScreenHandler != null) {
            closeHandledScreen();
        }
        nextSyncId = nextSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(nextSyncId, getInventory(), this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        currentScreenHandler = handler;
        server.onScreenOpened(this, handler, factory.method_5476());
        return OptionalInt.of(nextSyncId);
    }

    /** The server side of respawn: keeps the inventory only when the old player is alive. */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        if (alive) {
            getInventory().copyFrom(oldPlayer.getInventory());
        }
    }
}
