/*
 * Sets up the mod on NeoForge. The constructor registers the platform's fluids, blocks, items,
 * entities and creative tabs on the mod event bus. It then points the shared SurfboardRegistries
 * fields at suppliers that read those registered objects. On the client dist only, it adds
 * listeners that attach default client fluid extensions to the wave water type and register a wave
 * water fluid model built from the vanilla water textures.
 */
package com.milelor.surfboard.neoforge;

import com.milelor.surfboard.SurfboardRegistries;
import com.milelor.surfboard.neoforge.init.ModBlocksNeo;
import com.milelor.surfboard.neoforge.init.ModCreativeTabsNeo;
import com.milelor.surfboard.neoforge.init.ModEntitiesNeo;
import com.milelor.surfboard.neoforge.init.ModFluidsNeo;
import com.milelor.surfboard.neoforge.init.ModItemsNeo;

import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NeoForge mod entry point -- registers platform-specific registries, wires
 * them into the shared registries and registers the wave water fluid model.
 */
@Mod("surfboard")
public class SurfboardModNeoForge {

    private static final Logger LOGGER =
        LoggerFactory.getLogger("Surfboard");

    public SurfboardModNeoForge(IEventBus modEventBus) {
        // Register platform-specific objects (NeoForge DeferredRegister)
        ModFluidsNeo.register(modEventBus);
        ModBlocksNeo.register(modEventBus);
        ModItemsNeo.register(modEventBus);
        ModEntitiesNeo.register(modEventBus);
        ModCreativeTabsNeo.register(modEventBus);

        // Wire platform-specific suppliers into shared registries
        SurfboardRegistries.SURFBOARD_ENTITY_TYPE = () -> ModEntitiesNeo.SURFBOARD.get();
        // Each lambda calls get() only when shared code asks for the object, so assigning them
        // here reads nothing from the registries during construction.
        SurfboardRegistries.SURFBOARD_ITEM = () -> ModItemsNeo.SURFBOARD.get();
        SurfboardRegistries.DUDE2_ITEM = () -> ModItemsNeo.DUDE2.get();
        SurfboardRegistries.WAVE_WATER_BLOCK = () -> ModBlocksNeo.WAVE_WATER_BLOCK.get();
        SurfboardRegistries.WAVE_WATER_SOURCE = () -> ModFluidsNeo.WAVE_WATER_SOURCE.get();
        SurfboardRegistries.WAVE_WATER_FLOWING = () -> ModFluidsNeo.WAVE_WATER_FLOWING.get();

        // Register fluid model and client extensions; a dedicated server has no client classes
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            // The handlers are bound only on the client dist, so neither client-only method is
            // registered on a server.
            modEventBus.addListener(this::registerFluidModels);
            modEventBus.addListener(this::registerClientExtensions);
        }
    }

    /** Register default client extensions for the wave water FluidType */
    private void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // The empty anonymous implementation keeps every default of IClientFluidTypeExtensions and
        // registers them against WAVE_WATER_TYPE.
        event.registerFluidType(new IClientFluidTypeExtensions() {
        }, ModFluidsNeo.WAVE_WATER_TYPE.get());
    }

    /** Register the wave water fluid model using the vanilla water textures */
    private void registerFluidModels(RegisterFluidModelsEvent event) {
        LOGGER.info("RegisterFluidModelsEvent fired!");
        // Uses the still, flowing and overlay water sprites from the default namespace, with a
        // constant tint source rather than one that reads the world.
        FluidModel.Unbaked waveWaterModel = new FluidModel.Unbaked(
            new Material(Identifier.withDefaultNamespace("block/water_still"), true),
            new Material(Identifier.withDefaultNamespace("block/water_flow"), true),
            new Material(Identifier.withDefaultNamespace("block/water_overlay"), true),
            BlockTintSources.constant(0xFF3F76E4)
        );
        // One model is registered for both the source and the flowing fluid, so both kinds of wave
        // water state resolve to it.
        event.register(waveWaterModel,
            ModFluidsNeo.WAVE_WATER_SOURCE.get(),
            ModFluidsNeo.WAVE_WATER_FLOWING.get());
    }

}
