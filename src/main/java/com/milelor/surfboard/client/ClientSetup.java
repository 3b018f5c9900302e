/*
 * Client-only subscriber that wires up rendering: the surfboard entity gets its renderer, three
 * model layers get their mesh definitions, and each player renderer the event offers gains a
 * SurfPlayerLayer.
 */
package com.milelor.surfboard.client;

import com.milelor.surfboard.SurfboardMod;
import com.milelor.surfboard.init.ModEntities;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = SurfboardMod.MODID, value = Dist.CLIENT)
public class ClientSetup {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // SurfboardRenderer::new serves as the factory, called with the renderer context when
        // entity renderers are built.
        event.registerEntityRenderer(ModEntities.SURFBOARD.get(), SurfboardRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each LAYER key is paired with the method that builds its mesh; models look their parts
        // up by these keys when they are baked.
        event.registerLayerDefinition(SurfboardModel.LAYER, SurfboardModel::createBodyLayer);
        event.registerLayerDefinition(BoardOfSeaModel.LAYER, BoardOfSeaModel::createBodyLayer);
        event.registerLayerDefinition(SurfPlayerModel.LAYER, SurfPlayerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Add the surf player layer to every player renderer
        for (PlayerModelType skinType : event.getSkins()) {
            AvatarRenderer<?> renderer = event.getPlayerRenderer(skinType);
            // Skips skin types with no player renderer instead of failing on null.
            if (renderer != null) {
                renderer.addLayer(new SurfPlayerLayer(renderer));
            }
        }
    }
}
