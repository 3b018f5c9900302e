/*
 * Runs once from the SurfForge constructor on the client. It first sets up the shared client code,
 * then registers Forge listeners that connect that code to screens, rendering, particles, input,
 * the HUD and the client tick. Each listener reads values from the shared client and content
 * classes only when its event fires.
 */
package com.milelor.surfboard.forge;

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
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Forge client wiring, referenced lazily so dedicated servers never load client classes. */
final class SurfForgeClient {
    private SurfForgeClient() {}

    static void init(FMLJavaModLoadingContext context) {
        SurfClient.init();
        // The config screen is built from the screen it was opened from; the Minecraft instance is
        // ignored.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> new SurfConfigScreen(parent)));
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(event -> {
            event.registerEntityRenderer(SurfContent.SURFBOARD.get(), SurfboardRenderer::new);
            event.registerEntityRenderer(SurfContent.WAVE.get(), SurfWaveRenderer::new);
        });
        // Each particle type from SurfParticleSprites is registered with its factory adapted to a
        // sprite-set provider.
        RegisterParticleProvidersEvent.BUS.addListener(event ->
                SurfParticleSprites.forEach((type, factory) ->
                        event.registerSpriteSet(type, factory::apply)));
        RegisterKeyMappingsEvent.BUS.addListener(event -> {
            // The key category is registered inside the event, so it exists before any mapping
            // that uses it is registered.
            KeyMapping.Category category =
                    KeyMapping.Category.register(SurfKeys.CATEGORY_ID);
            SurfKeys.create(category).forEach(event::register);
        });
        AddGuiOverlayLayersEvent.BUS.addListener(event ->
                event.getLayeredDraw().add(SurfMod.id("surf_hud"), SurfHud::render));
        ModelEvent.BakeFluidModels.BUS.addListener(event -> {
            // A single baked model serves both the source and the flowing fluid, so the two render
            // alike.
            FluidModel model = SurfFluidModels.waveWater()
                    .bake(event.materials(), () -> "surfboard:wave_water");
            event.register(SurfContent.WAVE_WATER.get(), model);
            event.register(SurfContent.WAVE_WATER_FLOWING.get(), model);
        });
        // The Post phase runs after each client tick has finished.
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> SurfClient.tick());
    }

}
