// Stand-in for Fabric API 0.106.x+1.21.1: ClientPlayNetworking: sends to the integrated server, as the client's player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static void send(class_8710 payload) {
        ServerPlayNetworking.receive(payload, class_310.getInstance().field_1724.getServerPlayer());
    }
}
