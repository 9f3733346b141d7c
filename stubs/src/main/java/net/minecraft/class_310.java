// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310): the
// integrated client - its world view and player, key presses, the open screen and the creative tabs.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 world;
    public class_437 currentScreen;
    private final class_1132 server;

    public class_310(class_1132 server) {
        this.server = server;
        instance = this;
    }

    public static class_310 getInstance() {
        return instance;
    }

    public class_1132 getServer() {
        return server;
    }

    /** Starts the client: its view of the overworld. */
    public void method_1514() {
        world = new class_638(server.getOverworld());
    }

    /** The client's copy of a player that joined the integrated server. */
    public void joinWorld(class_3222 serverPlayer) {
        field_1724 = new class_746(world, serverPlayer);
    }

    /** A key pressed in the game window: every binding on that key counts a press. */
    public void pressKey(int code) {
        for (class_304 binding : KeyBindingHelper.BINDINGS) {
            if (binding.getCode() == code) {
                binding.press();
            }
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Builds a creative tab's entries: Fabric's modify-entries event for that tab. */
    public List<class_1799> openItemGroup(class_5321<class_1761> key) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }
}
