// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.feature.CustomFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;

/** Keeps what is submitted in a frame: custom geometry in draw order, and the after-terrain queue. */
public class SubmitNodeCollection implements SubmitNodeCollector {
    public final CustomFeatureRenderer.Storage customGeometry = new CustomFeatureRenderer.Storage();
    public final CustomFeatureRenderer.Storage afterTerrain = new CustomFeatureRenderer.Storage();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        this.customGeometry.submit(new CustomFeatureRenderer.Submit(poseStack.last().copy(), renderType, renderer));
    }
}
