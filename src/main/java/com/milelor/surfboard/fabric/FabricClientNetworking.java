/*
 * Sends a payload from the client only when the connected server can accept its type; otherwise
 * the payload is silently dropped.
 */
package com.milelor.surfboard.fabric;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

final class FabricClientNetworking {
    private FabricClientNetworking() {}

    static void send(CustomPacketPayload payload) {
        if (ClientPlayNetworking.canSend(payload.type())) {
            ClientPlayNetworking.send(payload);
        }
    }
}
