/*
 * Forwards a payload to the server through NeoForge's packet distributor, but only while a
 * connection exists and the server has advertised the payload's channel; otherwise the payload is
 * dropped without error.
 */
package com.milelor.surfboard.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Sends client → server payloads only when the server has registered them.
 */
final class NeoForgeClientNetworking {
    private NeoForgeClientNetworking() {}

    static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // A null connection means no server is joined, so there is nowhere to send.
        if (connection != null && connection.hasChannel(payload.type())) {
            ClientPacketDistributor.sendToServer(payload);
        }
    }
}
