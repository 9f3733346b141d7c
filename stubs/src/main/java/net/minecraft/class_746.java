// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayerEntity (intermediary class_746): the client's copy
// of the server player, whose inventory and hands it reads as if synced.
package net.minecraft;

public class class_746 extends class_742 {
    private final class_3222 serverPlayer;

    public class_746(class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_5477().getString());
        this.serverPlayer = serverPlayer;
    }

    public class_3222 getServerPlayer() {
        return serverPlayer;
    }

    @Override
    public class_1661 getInventory() {
        return serverPlayer.getInventory();
    }

    @Override
    public class_1799 method_6047() {
        return serverPlayer.method_6047();
    }

    @Override
    public class_1799 method_6079() {
        return serverPlayer.method_6079();
    }
}
