// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

public class CustomFeatureRenderer {
    public record Submit(PoseStack.Pose pose, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer) {
        /** Runs the geometry renderer into a fresh buffer, as the frame's draw does. */
        public VertexConsumer draw() {
            VertexConsumer buffer = new VertexConsumer();
            this.renderer.render(this.pose, buffer);
            return buffer;
        }
    }

    public static class Storage {
        public final List<Submit> submits = new ArrayList<>();

        public void submit(Submit submit) {
            this.submits.add(submit);
        }
    }
}
