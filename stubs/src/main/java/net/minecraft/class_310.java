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
    private class_1703 serverScreenHandler;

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
        syncScreen();
    }

    /** The server opened a screen for this client's player: the client handler and screen come from the menu type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openScreen(class_3222 player, class_1703 handler, class_2561 title) {
        if (field_1724 == null || field_1724.getServerPlayer() != player) {
            return;
        }
        serverScreenHandler = handler;
        currentScreen = class_3929.open((class_3917) handler.getType(), handler.syncId, field_1724.getInventory(), title);
        syncScreen();
    }

    /** Slot contents and properties of the server handler go to the client's; a handler the server closed closes the screen. */
    private void syncScreen() {
        if (!(currentScreen instanceof class_3936<?> provider)) {
            return;
        }
        if (field_1724.getServerPlayer().currentScreenHandler != serverScreenHandler) {
            currentScreen = null;
            return;
        }
        class_1703 handler = provider.getScreenHandler();
        for (int index = 0; index < handler.field_7761.size(); index++) {
            class_1735 from = serverScreenHandler.field_7761.get(index);
            class_1735 to = handler.field_7761.get(index);
            if (to.inventory != from.inventory) {
                to.inventory.method_5447(to.getIndex(), from.method_7677().method_7972());
            }
        }
        for (int index = 0; index < handler.getProperties().size(); index++) {
            handler.setProperty(index, serverScreenHandler.getProperties().get(index).method_17407());
        }
    }

    /** A click in the open screen, applied by the server's handler (button 0 left, 1 right). */
    public void clickSlot(int slot, int button, boolean shift) {
        serverScreenHandler.clickSlot(slot, button, shift, field_1724.getServerPlayer());
        syncScreen();
    }

    public void closeScreen() {
        field_1724.getServerPlayer().closeHandledScreen();
        currentScreen = null;
    }

    /** Draws the open screen into a window of the given size, with the mouse at mouseX, mouseY. */
    public class_332 renderScreen(int width, int height, int mouseX, int mouseY) {
        class_332 context = new class_332(width, height);
        currentScreen.init(width, height);
        currentScreen.method_25394(context, mouseX, mouseY, 0.0F);
        return context;
    }

    /** Builds a creative tab's entries: Fabric's modify-entries event for that tab. */
    public List<class_1799> openItemGroup(class_5321<class_1761> key) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }
}
