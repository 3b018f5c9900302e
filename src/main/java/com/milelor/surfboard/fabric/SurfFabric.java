/*
 * Connects the shared surfboard logic to Fabric on the common side. It sets up the mod with a
 * Fabric platform and registers its content. It then declares the two client-to-server payloads
 * and their receivers and fills the creative tab. Finally it hooks command registration, per-tick
 * server updates and shutdown cleanup into Fabric events. The platform is handed to SurfMod before
 * any content registration runs.
 */
package com.milelor.surfboard.fabric;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.fluid.FluidFactory;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.SurfCommands;
import com.milelor.surfboard.server.SurfServer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric common entry point.
 */
public final class SurfFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        SurfMod.init(new FabricPlatform());
        SurfContent.register(new FabricRegistrar(), FluidFactory.DEFAULT);

        // Networking. Client -> server packets are handled on the server thread.
        PayloadTypeRegistry.serverboundPlay().register(BoardActionPayload.TYPE, BoardActionPayload.STREAM_CODEC);
        // Each payload type is registered with its codec before a receiver is added for it, since
        // Fabric needs the type known to decode incoming packets.
        PayloadTypeRegistry.serverboundPlay().register(WaveRequestPayload.TYPE, WaveRequestPayload.STREAM_CODEC);
        // The player comes from the receiving context, so each handler acts on the player whose
        // client sent the packet.
        ServerPlayNetworking.registerGlobalReceiver(BoardActionPayload.TYPE,
                (payload, context) -> context.server().execute(() -> BoardActionPayload.handle(payload, context.player())));
        ServerPlayNetworking.registerGlobalReceiver(WaveRequestPayload.TYPE,
                (payload, context) -> context.server().execute(() -> WaveRequestPayload.handle(payload, context.player())));

        // Every item from SurfContent.tabItems() is added in that order and shows in both the tab
        // and creative search.
        CreativeModeTabEvents.modifyOutputEvent(SurfContent.TAB_KEY).register((FabricCreativeModeTabOutput output) ->
                SurfContent.tabItems().forEach(item -> output.accept(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS)));
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) ->
                SurfCommands.register(dispatcher));
        // SurfServer.tick runs once after every server tick.
        ServerTickEvents.END_SERVER_TICK.register(SurfServer::tick);
        // stopped() runs after the server has fully shut down, for example on leaving a
        // singleplayer world.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SurfServer.stopped());
    }
}
