/*
 * Wires the surfboard's client rendering into NeoForge's client-only render setup events. The
 * surfboard entity type gets its renderer, the three model layers get their mesh factories, and
 * every player renderer gets an extra surf layer. The layer definitions registered here are what
 * the renderer and player layer look up by each model's LAYER key, so the two sets of
 * registrations must agree.
 */
package com.milelor.surfboard.neoforge.client;

import com.milelor.surfboard.client.BoardOfSeaModel;
import com.milelor.surfboard.client.SurfPlayerLayer;
import com.milelor.surfboard.client.SurfPlayerModel;
import com.milelor.surfboard.client.SurfboardModel;
import com.milelor.surfboard.client.SurfboardRenderer;
import com.milelor.surfboard.neoforge.init.ModEntitiesNeo;

import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "surfboard", value = Dist.CLIENT)
public class ClientSetupNeoForge {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // The constructor reference is called later with the renderer context, so
        // SurfboardRenderer is created only once rendering is set up.
        e.registerEntityRenderer(ModEntitiesNeo.SURFBOARD.get(), SurfboardRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(SurfboardModel.LAYER, SurfboardModel::createBodyLayer);
        e.registerLayerDefinition(BoardOfSeaModel.LAYER, BoardOfSeaModel::createBodyLayer);
        e.registerLayerDefinition(SurfPlayerModel.LAYER, SurfPlayerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers e) {
        // Runs once per player skin type, so wide- and slim-armed players both get the surf layer.
        for (PlayerModelType skinType : e.getSkins()) {
            var renderer = e.getPlayerRenderer(skinType);
            // A skin type can have no player renderer, and the null check skips it so no layer is
            // added.
            if (renderer != null) {
                renderer.addLayer(new SurfPlayerLayer(renderer));
            }
        }
    }
}
