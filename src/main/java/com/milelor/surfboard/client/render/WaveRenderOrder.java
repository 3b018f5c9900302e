package com.milelor.surfboard.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Submits wave geometry with {@link #afterWater} set for the duration of the submit call whenever
 * improved transparency is off, so that geometry can be ordered after the water.
 */
public final class WaveRenderOrder {
    /** Set during a submit when improved transparency is off; cleared right after. */
    public static boolean afterWater;

    private WaveRenderOrder() {}

    public static void submit(SubmitNodeCollector collector, PoseStack poseStack,
                              RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer) {
        // The flag holds only during this synchronous call; the finally clears it even if the
        // submit throws, so it never carries over to later submits.
        afterWater = !Minecraft.getInstance().gameRenderer.useImprovedTransparency();
        try {
            collector.submitCustomGeometry(poseStack, renderType, renderer);
        } finally {
            afterWater = false;
        }
    }
}
