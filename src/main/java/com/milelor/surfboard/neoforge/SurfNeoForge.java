/*
 * Acts as the NeoForge mod entry point. Its constructor installs the platform, registers the
 * wave-water fluid type and all common content through deferred registers, and attaches listeners
 * on the mod bus for payloads and the creative tab, and on the game bus for commands, server ticks
 * and shutdown. Client setup is handed to SurfNeoForgeClient only on the client distribution.
 * Incoming client payloads reach the shared handlers only when the sender is a server player.
 */
package com.milelor.surfboard.neoforge;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.fluid.FluidFactory;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.SurfCommands;
import com.milelor.surfboard.server.SurfServer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FlowingFluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@Mod("surfboard")
public final class SurfNeoForge {
    /**
     * Fluid types live in a NeoForge-only registry, so they are registered here rather than
     * through the common Registrar.
     */
    static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "surfboard");

    static final DeferredHolder<FluidType, FluidType> WAVE_WATER_TYPE = FLUID_TYPES.register("wave_water",
            () -> new FluidType(FluidType.Properties.create()
                    .density(1000)
                    .viscosity(1000)
                    .canSwim(true)
                    .canDrown(true)
                    .canExtinguish(true)
                    .supportsBoating(true)));

    public SurfNeoForge(IEventBus modBus, ModContainer container) {
        // Runs first so the platform is in place before the common content registration below.
        SurfMod.init(new NeoForgePlatform());
        FLUID_TYPES.register(modBus);

        NeoForgeRegistrar registrar = new NeoForgeRegistrar();
        // Common content receives the NeoForge fluid subclasses through this factory, and each
        // call builds a new instance.
        SurfContent.register(registrar, new FluidFactory() {
            @Override
            public FlowingFluid source() {
                return new NeoForgeWaveWater.Source();
            }

            @Override
            public FlowingFluid flowing() {
                return new NeoForgeWaveWater.Flowing();
            }
        });
        // Called after SurfContent.register so every deferred register created during it is
        // attached to the mod bus.
        registrar.registerAll(modBus);

        modBus.addListener(SurfNeoForge::registerPayloads);
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // Only the mod's own tab is filled, and each item goes into both that tab and the
            // creative search tab.
            if (event.getTabKey().equals(SurfContent.TAB_KEY)) {
                SurfContent.tabItems().forEach(item ->
                        event.accept(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS));
            }
        });

        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> SurfCommands.register(event.getDispatcher()));
        // The Post phase fires once per server tick after the server's own tick work and drives
        // the shared server logic.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> SurfServer.tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> SurfServer.stopped());

        // This guard keeps the client class from loading on a dedicated server, where its
        // client-only imports do not exist.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            SurfNeoForgeClient.init(modBus, container);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Marking the channel "1" optional lets peers without these payloads still connect; the
        // client side checks hasChannel before sending.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToServer(BoardActionPayload.TYPE, BoardActionPayload.STREAM_CODEC, (payload, context) -> {
            Player player = context.player();
            // Anything other than a ServerPlayer is ignored, since the shared handlers take a
            // ServerPlayer.
            if (player instanceof ServerPlayer serverPlayer) {
                BoardActionPayload.handle(payload, serverPlayer);
            }
        });
        registrar.playToServer(WaveRequestPayload.TYPE, WaveRequestPayload.STREAM_CODEC, (payload, context) -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                WaveRequestPayload.handle(payload, serverPlayer);
            }
        });
    }
}
