/*
 * Lets the client open the materializer menu with a key. initializeClient registers
 * MaterializerInventoryScreen as the screen for the ModMenus.MATERIALIZER_INVENTORY menu type. It
 * then checks the key at the end of every client tick, and when the local player holds a
 * materializer in either hand it sends an empty OpenMaterializerInventoryPayload. The server
 * re-checks the hands and opens the menu, which the registered screen then shows.
 */
package net.brivolix.materializerinventory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class MaterializerInventoryClient {

    private static final class_304 OPEN_MATERIALIZER_INVENTORY_KEY =
        KeyBindingHelper.registerKeyBinding(
            new class_304(
                "key.brivolix.open_materializer_inventory",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "key.categories.brivolix"
            )
        );

    private MaterializerInventoryClient() {
    }

    public static void initializeClient() {
        class_3929.method_17542(
            ModMenus.MATERIALIZER_INVENTORY,
            MaterializerInventoryScreen::new
        );

        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            // Each call consumes one queued press, so several presses in one tick send several
            // requests. A press made with no player or no materializer in hand is discarded, not
            // kept for later.
            while (OPEN_MATERIALIZER_INVENTORY_KEY.method_1436()) {
                if (client.field_1724 == null) {
                    continue;
                }

                if (!MaterializerInventoryMenu.isHoldingMaterializer(client.field_1724)) {
                    continue;
                }

                ClientPlayNetworking.send(new OpenMaterializerInventoryPayload());
            }
        });
    }

}
