// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    /** Over the integrated connection to the server's handler for this type, from the local player's server side. */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        NetworkRegistry.receive(connection.server(), connection.player(), payload);
    }
}
