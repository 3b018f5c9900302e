// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

/** The player renderer; the rider-pose mixins hook its extract and rotation steps. */
public class AvatarRenderer<T extends Avatar> extends EntityRenderer<T, AvatarRenderState> {
    protected final PlayerModel model;

    public AvatarRenderer(EntityRendererProvider.Context context, PlayerModel model) {
        super(context);
        this.model = model;
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(T entity, AvatarRenderState state, float partialTick) {
        // bodyRot and id are left unset here; Minecraft fills them.
        super.extractRenderState(entity, state, partialTick);
    }

    protected void setupRotations(AvatarRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
        // Body yaw only; Minecraft also turns for death and sleeping.
        poseStack.rotateDegrees(Axis.YP, 180.0f - bodyRot);
    }
}
