/*
 * Handles the server side of opening the materializer menu. initialize registers the
 * client-to-server payload type and a receiver for it. For each request, the receiver checks again
 * that the sending player holds a materializer, so a client cannot open the menu without one. It
 * then opens a menu whose slots are backed by a new MaterializerSlotContainer over that player's
 * holder storage.
 */
package net.brivolix.materializerinventory;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_747;

public final class MaterializerInventoryNetworking {

    private static final class_2561 MENU_TITLE =
        class_2561.method_43471("container.brivolix.materializer_inventory");

    private MaterializerInventoryNetworking() {
    }

    public static void initialize() {
        PayloadTypeRegistry.playC2S().register(
            OpenMaterializerInventoryPayload.TYPE,
            OpenMaterializerInventoryPayload.CODEC
        );

        ServerPlayNetworking.registerGlobalReceiver(
            OpenMaterializerInventoryPayload.TYPE,
            (OpenMaterializerInventoryPayload payload, ServerPlayNetworking.Context context) -> {
                class_1657 player = context.player();
                if (!MaterializerInventoryMenu.isHoldingMaterializer(player)) {
                    return;
                }

                // The cast requires the player object to implement MaterializerInventoryHolder,
                // because the slot stacks are kept on the player rather than in the menu.
                MaterializerInventoryHolder holder = (MaterializerInventoryHolder) player;
                // Each open builds a new container, which reads the held materializer's stored
                // stacks when it is constructed.
                player.method_17355(new class_747(
                    (int syncId, class_1661 playerInventory, class_1657 ignoredPlayer) ->
                        new MaterializerInventoryMenu(
                            syncId,
                            playerInventory,
                            new MaterializerSlotContainer(player, holder)
                        ),
                    MENU_TITLE
                ));
            }
        );
    }

}
