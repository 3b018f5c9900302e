/*
 * Checks a shared static flag on every custom geometry submission. Only blending render types
 * submitted while the flag is true are queued in afterTerrain. The entry holds a copy of the
 * current pose, so later pushes or pops on the PoseStack do not move it.
 */
package com.milelor.surfboard.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.milelor.surfboard.client.render.WaveRenderOrder;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.CustomFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While {@code WaveRenderOrder.afterWater} is set, custom geometry with a blending render
 * type is submitted straight to the afterTerrain queue instead of the normal path.
 */
@Mixin(SubmitNodeCollection.class)
public abstract class SubmitNodeCollectionMixin {

    @Inject(method = "submitCustomGeometry", at = @At("HEAD"), cancellable = true)
    private void surfboard$drawAfterWater(PoseStack poseStack, RenderType renderType,
                                          SubmitNodeCollector.CustomGeometryRenderer renderer, CallbackInfo ci) {
        // Opaque types, and every type while the flag is false, fall through to the normal
        // submission.
        if (!WaveRenderOrder.afterWater || !renderType.hasBlending()) return;
        ((SubmitNodeCollection) (Object) this).afterTerrain.submit(
                new CustomFeatureRenderer.Submit(poseStack.last().copy(), renderType, renderer));
        // Cancelling stops the original method from also submitting the same geometry, which would
        // draw it twice.
        ci.cancel();
    }
}
