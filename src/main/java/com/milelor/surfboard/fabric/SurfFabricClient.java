/*
 * Sets up the client side on Fabric once SurfClient.init has run. It binds renderers to the
 * surfboard and wave entities and registers a provider for each particle sprite factory. It adds
 * the mod's key mappings under a category of their own and connects wave-water fluid rendering. It
 * also attaches a HUD layer and forwards every client tick to SurfClient.
 */
package com.milelor.surfboard.fabric;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.client.SurfClient;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.client.hud.SurfHud;
import com.milelor.surfboard.client.particle.SurfParticleSprites;
import com.milelor.surfboard.client.render.SurfFluidModels;
import com.milelor.surfboard.client.render.SurfWaveRenderer;
import com.milelor.surfboard.client.render.SurfboardRenderer;
import com.milelor.surfboard.registry.SurfContent;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;

public final class SurfFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SurfClient.init();

        EntityRendererRegistry.register(SurfContent.SURFBOARD.get(), SurfboardRenderer::new);
        EntityRendererRegistry.register(SurfContent.WAVE.get(), SurfWaveRenderer::new);

        // Each particle type listed by SurfParticleSprites is cast to the simple particle type, so
        // its factory can be passed straight in as the provider.
        SurfParticleSprites.forEach((type, factory) -> ParticleProviderRegistry.getInstance().register(
                (ParticleType<SimpleParticleType>) type,
                factory::apply));

        // The category is registered once and shared by every key SurfKeys.create builds, so they
        // appear together in the controls screen.
        KeyMapping.Category category = KeyMapping.Category.register(SurfKeys.CATEGORY_ID);
        for (KeyMapping key : SurfKeys.create(category)) {
            KeyMappingHelper.registerKeyMapping(key);
        }

        // Still and flowing wave water share one model set, so both fluid states render alike.
        FluidRenderingRegistry.register(SurfContent.WAVE_WATER.get(), SurfContent.WAVE_WATER_FLOWING.get(), SurfFluidModels.waveWater());
        FluidRenderingRegistry.setBlockTransparency(SurfContent.WAVE_WATER_BLOCK.get(), true);

        // Attaching after the vanilla chat layer draws the surf HUD on top of chat.
        HudElementRegistry.attachElementAfter(VanillaHudElements.CHAT, SurfMod.id("surf_hud"), SurfHud::render);
        ClientTickEvents.END_CLIENT_TICK.register(client -> SurfClient.tick());
    }
}
