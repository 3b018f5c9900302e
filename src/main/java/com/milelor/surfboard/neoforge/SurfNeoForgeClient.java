/*
 * Performs client-only setup on NeoForge. It initialises the shared client code and exposes the
 * config screen. It then registers mod-bus listeners that bind entity renderers, particle sprites,
 * key mappings, the HUD layer, and the wave-water fluid model and client extensions. A game-bus
 * listener drives the shared client tick.
 */
package com.milelor.surfboard.neoforge;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.client.SurfClient;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.client.hud.SurfHud;
import com.milelor.surfboard.client.particle.SurfParticleSprites;
import com.milelor.surfboard.client.render.SurfFluidModels;
import com.milelor.surfboard.client.render.SurfWaveRenderer;
import com.milelor.surfboard.client.render.SurfboardRenderer;
import com.milelor.surfboard.client.screen.SurfConfigScreen;
import com.milelor.surfboard.registry.SurfContent;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

final class SurfNeoForgeClient {
    private SurfNeoForgeClient() {}

    /**
     * Must run during mod construction so these listeners are attached before the mod bus fires
     * its registration events.
     */
    static void init(IEventBus modBus, ModContainer container) {
        SurfClient.init();

        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mod, parent) -> new SurfConfigScreen(parent));

        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            // Entity types are read through get() inside the event, once registration has filled
            // their holders.
            event.registerEntityRenderer(SurfContent.SURFBOARD.get(), SurfboardRenderer::new);
            event.registerEntityRenderer(SurfContent.WAVE.get(), SurfWaveRenderer::new);
        });

        // Each particle type from SurfParticleSprites gets a sprite-set provider adapted from its
        // factory.
        modBus.addListener((RegisterParticleProvidersEvent event) -> SurfParticleSprites.forEach((type, factory) ->
                event.registerSpriteSet(type, factory::apply)));

        modBus.addListener((RegisterKeyMappingsEvent event) -> {
            // The category is registered before its mappings so they can be grouped under it.
            KeyMapping.Category category = new KeyMapping.Category(SurfKeys.CATEGORY_ID);
            event.registerCategory(category);
            SurfKeys.create(category).forEach(event::register);
        });

        // The HUD layer is drawn just above the vanilla chat layer.
        modBus.addListener((RegisterGuiLayersEvent event) ->
                event.registerAbove(VanillaGuiLayers.CHAT, SurfMod.id("surf_hud"), SurfHud::render));

        modBus.addListener((RegisterFluidModelsEvent event) -> event.register(
                SurfFluidModels.waveWater(),
                SurfContent.WAVE_WATER.get(), SurfContent.WAVE_WATER_FLOWING.get()));

        // An empty extension object is registered for the wave-water type, so every client
        // fluid-type hook keeps its default behaviour.
        modBus.addListener((RegisterClientExtensionsEvent event) -> event.registerFluidType(
                new IClientFluidTypeExtensions() {}, SurfNeoForge.WAVE_WATER_TYPE.get()));

        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> SurfClient.tick());
    }
}
