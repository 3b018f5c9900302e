// Stand-in for the host (Fabric API): only what Surf's Up calls.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sends client payloads to the integrated server's receivers, through their codecs. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && ServerPlayNetworking.canReceive(type);
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null || !ServerPlayNetworking.canReceive(payload.type())) {
            throw new IllegalStateException("Cannot send payload " + payload.type().id() + " to the server");
        }
        ServerPlayNetworking.receive(connection.server(), connection.player(), payload);
    }
}
