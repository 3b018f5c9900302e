/*
 * Sets up the client side under Fabric. It binds the surfboard entity type to its renderer and
 * registers the model layers for three models. It gives both wave water fluids one fluid model
 * built from the water textures with a fixed tint, and polls surfboard input at the start of every
 * client tick. The entity, fluid and block handles it uses are static fields filled by
 * SurfboardModFabric, so that common initializer must already have run or these registrations
 * would receive null.
 */
package com.milelor.surfboard.fabric;

import com.milelor.surfboard.client.BoardOfSeaModel;
import com.milelor.surfboard.client.SurfPlayerModel;
import com.milelor.surfboard.client.SurfboardInputHandler;
import com.milelor.surfboard.client.SurfboardModel;
import com.milelor.surfboard.client.SurfboardRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

public class SurfboardClientFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // 실체 렌더러 등록
        EntityRendererRegistry.register(SurfboardModFabric.SURFBOARD_ENTITY, SurfboardRenderer::new);

        // 모델 레이어 등록
        ModelLayerRegistry.registerModelLayer(SurfboardModel.LAYER, SurfboardModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(BoardOfSeaModel.LAYER, BoardOfSeaModel::createBodyLayer);
        ModelLayerRegistry.registerModelLayer(SurfPlayerModel.LAYER, SurfPlayerModel::createBodyLayer);

        // 파도 물 렌더링 등록
        FluidModel.Unbaked waveWaterModel = new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/water_still"), true),
                new Material(Identifier.withDefaultNamespace("block/water_flow"), true),
                new Material(Identifier.withDefaultNamespace("block/water_overlay"), true),
                BlockTintSources.constant(0xFF3F76E4));
        // The source and flowing fluids share this one model, so they draw the same still, flow
        // and overlay sprites. The tint is a constant ARGB value with full alpha, so the colour
        // never changes with the biome.
        FluidRenderingRegistry.register(
                SurfboardModFabric.WAVE_WATER_SOURCE,
                SurfboardModFabric.WAVE_WATER_FLOWING,
                waveWaterModel);
        // Flags the wave water block as transparent for fluid rendering, so fluid faces that touch
        // it are drawn instead of culled.
        FluidRenderingRegistry.setBlockTransparency(SurfboardModFabric.WAVE_WATER_BLOCK, true);

        // 클라이언트 틱 이벤트 (입력 처리용)
        ClientTickEvents.START_CLIENT_TICK.register(client -> SurfboardInputHandler.onClientTick());
    }
}
