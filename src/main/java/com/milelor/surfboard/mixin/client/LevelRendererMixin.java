package com.milelor.surfboard.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.milelor.surfboard.client.render.WaveRenderOrder;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks vanilla level rendering: marks the render path as hooked, flushes the deferred wave
 * geometry after the translucent chunk layer, and flushes once more at the end of the level pass
 * to draw anything left over. {@code require = 0} keeps a missing target from failing the mixin.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

    @Inject(method = "renderLevel", at = @At("HEAD"), require = 0)
    private void surfboard$markHooked(CallbackInfo ci) {
        // Set at the start of every level render, so WaveRenderOrder can tell that this render
        // path is hooked.
        WaveRenderOrder.hooked = true;
    }

    @Inject(method = "renderChunkLayer", at = @At("RETURN"), require = 0)
    private void surfboard$drawWaves(RenderType renderType, PoseStack poseStack, double camX,
            double camY, double camZ, Matrix4f projectionMatrix, CallbackInfo ci) {
        // Flushes only after the RenderType.translucent() layer, not after every chunk layer.
        if (renderType == RenderType.translucent()) {
            WaveRenderOrder.flush();
        }
    }

    @Inject(method = "renderLevel", at = @At("TAIL"), require = 0)
    private void surfboard$flushLeftovers(CallbackInfo ci) {
        // The second flush draws anything queued after the chunk-layer flush. Because of require =
        // 0, it also draws everything if that injection never applied.
        WaveRenderOrder.flush();
    }
}
