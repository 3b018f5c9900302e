/*
 * Fabric's answers to the shared Platform calls: the loader name, mod presence and config folder
 * come from FabricLoader; sends to the server go through FabricClientNetworking, and sends to one
 * player through Fabric's ServerPlayNetworking.
 */
package com.milelor.surfboard.fabric;

import com.milelor.surfboard.platform.Platform;

import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** {@link Platform} on Fabric. */
final class FabricPlatform implements Platform {
    @Override
    public String loaderName() {
        // The loader start tests compare this string with the name each test expects.
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        FabricClientNetworking.send(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
