package com.milelor.surfboard.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.milelor.surfboard.client.pose.RiderPose;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Bends the third-person player model to match the surfing state. */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    /**
     * Injected at TAIL so these rotations stack on top of vanilla's body rotation.
     */
    @Inject(method = "setupRotations(Lnet/minecraft/client/player/AbstractClientPlayer;Lcom/mojang/blaze3d/vertex/PoseStack;FFF)V", at = @At("TAIL"))
    private void surf$rotations(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks,
            float rotationYaw, float partialTick, CallbackInfo ci) {
        // The shared pose source covers both the mounted state and the recovery ramp-out, so
        // dismounting doesn't pop the pose off the model.
        RiderPose pose = RiderPose.of(player, partialTick);
        if (pose == null) {
            return;
        }
        float blend = pose.blend;

        // Flip: rotate the body around a pivot 0.85 blocks up.
        float flip = pose.flip * blend;

        // When there is no flip, the pivot translations are skipped.
        if (flip != 0.0F) {
            // Translate, rotate, then translate back, so the body turns about a point 0.85 up
            // rather than at the feet. Reordering these steps moves the pivot.
            poseStack.translate(0.0F, 0.85F, 0.0F);
            poseStack.mulPose(Axis.ZP.rotationDegrees(flip));
            poseStack.translate(0.0F, -0.85F, 0.0F);
        }

        // Board pitch.
        poseStack.mulPose(Axis.ZP.rotationDegrees(-pose.pitch * blend));
        // Board roll: lean the body into turns, blended with upright.
        poseStack.mulPose(Axis.XP.rotationDegrees(-pose.roll * 0.8F * blend));

        // Prone: tip the body so it lies across the board.
        float prone = pose.prone * blend;
        // Each step scales with prone. For example, at 0.5 the body turns 45°, shifts 0.09 up and
        // 0.45 along Z, then turns back -45° on the other axis.
        if (prone > 0.001F) {
            poseStack.mulPose(Axis.YP.rotationDegrees(90.0F * prone));
            poseStack.translate(0.0F, 0.18F * prone, 0.9F * prone);
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F * prone));
        }
    }
}
