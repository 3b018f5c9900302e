/*
 * Render layer for the player model whose submit step queues nothing, so attaching it leaves the
 * player's drawing unchanged.
 */
package com.milelor.surfboard.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/**
 * Render layer placeholder — currently draws nothing.
 */
public class SurfPlayerLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

    public SurfPlayerLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
        super(renderer);
    }

    /**
     * Receives the pose stack, collector, packed light, avatar state and head rotation each frame
     * but submits no nodes.
     */
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector,
                       int packedLight, AvatarRenderState state,
                       float yRot, float xRot) {
    }
}
