// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** No payload type is registered for the clientbound direction, so there is nothing to send. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        throw new IllegalArgumentException("Payload type not registered for clientbound play: " + payload.type().id());
    }
}
