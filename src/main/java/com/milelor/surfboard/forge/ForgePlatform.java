/*
 * Forge's answers to the shared Platform calls: mod presence comes from ModList, the config folder
 * from FMLPaths, and both send directions go through the one channel in ForgeNetwork.
 */
package com.milelor.surfboard.forge;

import com.milelor.surfboard.platform.Platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/** {@link Platform} on Forge. */
final class ForgePlatform implements Platform {
    @Override
    public String loaderName() {
        return "Forge";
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
        // ForgeNetwork drops the payload when there is no connection or the server lacks the
        // channel.
        ForgeNetwork.sendToServer(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        ForgeNetwork.sendToPlayer(player, payload);
    }
}
