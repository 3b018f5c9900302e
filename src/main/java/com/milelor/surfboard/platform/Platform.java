package com.milelor.surfboard.platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Platform abstraction. Loader-specific services (mod lookup, config location, payload sending)
 * live behind this so the shared code doesn't depend on a particular mod loader.
 */
public interface Platform {

    /** The name of the running mod loader. */
    String loaderName();

    /**
     * Whether a mod with this id is present in the running loader; lets shared code switch
     * optional integrations on or off without linking against them.
     */
    boolean isModLoaded(String modId);

    /** The config directory. */
    Path configDir();

    /** Dispatch a custom payload to the server. */
    void sendToServer(CustomPacketPayload payload);

    /** Dispatch a custom payload to one player. */
    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);
}
