// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** The connection to the integrated server: its server, the local player's server side and the connection. */
public record ClientPacketListener(MinecraftServer server, ServerPlayer player, Connection connection) {
    public ClientPacketListener(MinecraftServer server, ServerPlayer player) {
        this(server, player, new Connection());
    }

    public Connection getConnection() {
        return connection;
    }

    /** NeoForge adds this: whether the server registered this payload channel. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return NetworkRegistry.hasChannel(type);
    }
}
