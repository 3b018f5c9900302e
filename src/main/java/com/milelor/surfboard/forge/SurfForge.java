/*
 * Acts as the Forge entry point: it sets up the shared mod with the Forge platform, registers the
 * wave water fluid type and all shared content on the mod bus, and routes creative tab, command,
 * server tick and shutdown events into shared server code. Client wiring is handed to
 * SurfForgeClient only when running on the client.
 */
package com.milelor.surfboard.forge;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.fluid.FluidFactory;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.SurfCommands;
import com.milelor.surfboard.server.SurfServer;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Forge event wiring for the Surf Mod. */
@Mod("surfboard")
public final class SurfForge {
    /**
     * Kept apart from ForgeRegistrar because FluidType is a Forge-only registry; the wave water
     * type allows swimming, drowning, putting out fire and boats.
     */
    static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "surfboard");
    static final RegistryObject<FluidType> WAVE_WATER_TYPE = FLUID_TYPES.register("wave_water",
            () -> new FluidType(FluidType.Properties.create()
                    .density(1000).viscosity(1000)
                    .canSwim(true).canDrown(true).canExtinguish(true).supportsBoating(true)));

    public SurfForge(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();
        // Runs first, so the shared code has its platform before any content is registered.
        SurfMod.init(new ForgePlatform());

        FLUID_TYPES.register(modBus);
        ForgeRegistrar registrar = new ForgeRegistrar();
        // This factory makes the shared content build the Forge fluid subclasses, whose fluid type
        // comes from WAVE_WATER_TYPE.
        SurfContent.register(registrar, new FluidFactory() {
            @Override
            public FlowingFluid source() {
                return new ForgeWaveWater.Source();
            }

            @Override
            public FlowingFluid flowing() {
                return new ForgeWaveWater.Flowing();
            }
        });
        // Must come after SurfContent.register, because registerAll only attaches the registers
        // that the content step created.
        registrar.registerAll(modBus);
        ForgeNetwork.init();

        BuildCreativeModeTabContentsEvent.BUS.addListener(event -> {
            // Every creative tab fires this event, so the items go only into the mod's own tab,
            // each shown both there and in search.
            if (event.getTabKey().equals(SurfContent.TAB_KEY)) {
                SurfContent.tabItems().forEach(item -> event.accept(new ItemStack(item),
                        CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS));
            }
        });
        RegisterCommandsEvent.BUS.addListener(event ->
                SurfCommands.register(event.getDispatcher()));
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> SurfServer.tick(event.server()));
        ServerStoppedEvent.BUS.addListener(event -> SurfServer.stopped());

        // SurfForgeClient is only touched inside this branch.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            SurfForgeClient.init(context);
        }
    }

}
