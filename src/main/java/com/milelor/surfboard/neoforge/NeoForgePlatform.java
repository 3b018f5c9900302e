/*
 * NeoForge's answers to the shared Platform calls: ModList and FMLPaths give mod presence and the
 * config folder; sends to the server go through NeoForgeClientNetworking, and sends to one player
 * use NeoForge's PacketDistributor directly.
 */
package com.milelor.surfboard.neoforge;

import com.milelor.surfboard.platform.Platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;

/** {@link Platform} on NeoForge. */
final class NeoForgePlatform implements Platform {
    @Override
    public String loaderName() {
        // The loader start tests compare this string with the name each test expects.
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        NeoForgeClientNetworking.send(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
