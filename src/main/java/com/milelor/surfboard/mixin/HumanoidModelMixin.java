/*
 * Replaces the third-person pose of the local player's model with a surfing stance while that
 * player rides a board. After the normal setupAnim has run, it eases two static values toward
 * targets from SurfboardInputHandler.animData and zeroes every limb rotation. It then turns and
 * pitches the root part from the board yaw and eased lean, and lowers and bends the parts by the
 * eased crouch. Nothing changes in first person, off the board, or for another player's render
 * state.
 */
package com.milelor.surfboard.mixin;

import com.milelor.surfboard.client.SurfboardAnimationData;
import com.milelor.surfboard.client.SurfboardInputHandler;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Surfing pose. Resets the limbs, turns the root model to the board's yaw and
 * tilts it with the lean, crouching with speed and jump charge.
 */
@Mixin(PlayerModel.class)
public abstract class HumanoidModelMixin {

    /**
     * Static easing state, shared by all PlayerModel instances and advanced once per qualifying
     * setupAnim call; leanSide 10 from 0 gives 0.8 after one call at the 0.08 rate.
     */
    private static float smoothLean = 0.0f;
    private static float smoothCrouch = 0.0f;

    @Inject(
        method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V",
        at = @At("TAIL")
    )
    private void surfboard_poseOnBoard(AvatarRenderState state, CallbackInfo ci) {
        if (!SurfboardInputHandler.isOnSurfboard) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.getCameraType() == CameraType.FIRST_PERSON) return;
        // The input handler tracks the local rider only, so other players' models keep their pose.
        if (mc.player == null || state.id != mc.player.getId()) return;

        PlayerModel self = (PlayerModel) (Object) this;
        SurfboardAnimationData anim = SurfboardInputHandler.animData;

        // Smooth interpolation
        smoothLean += (anim.leanSide - smoothLean) * 0.08f;
        float crouchTarget = 0.0f;
        // Crouch target is 0.3 above half speed, raised to jumpCharge*0.6 if larger: speedFactor
        // 0.6 with jumpCharge 0.8 gives max(0.3, 0.48) = 0.48.
        if (anim.speedFactor > 0.5f) crouchTarget = 0.3f;
        if (anim.jumpCharge > 0.05f) {
            crouchTarget = Math.max(crouchTarget, anim.jumpCharge * 0.6f);
        }
        smoothCrouch += (crouchTarget - smoothCrouch) * 0.12f;

        // === RESET all model parts ===
        self.head.xRot = 0.0f;
        self.head.yRot = 1.5708f;
        self.head.zRot = 0.0f;

        self.body.xRot = 0.0f;
        self.body.yRot = 0.0f;
        self.body.zRot = 0.0f;

        self.rightArm.xRot = 0.0f;
        self.rightArm.yRot = 0.0f;
        self.rightArm.zRot = 0.0f;

        self.leftArm.xRot = 0.0f;
        self.leftArm.yRot = 0.0f;
        self.leftArm.zRot = 0.0f;

        self.rightLeg.xRot = 0.0f;
        self.rightLeg.yRot = 0.0f;
        self.rightLeg.zRot = 0.0f;

        self.leftLeg.xRot = 0.0f;
        self.leftLeg.yRot = 0.0f;
        self.leftLeg.zRot = 0.0f;

        // === BOARD TILT ===
        float lean = -smoothLean * 0.02f;
        float crouch = smoothCrouch;

        ModelPart root = self.root();
        root.y = 24.0f;
        // Board yaw relative to the body rotation, in radians, minus the same 1.5708 the head's
        // yRot was given above; smoothLean 10 makes the pitch -0.2.
        root.yRot = (float) Math.toRadians(anim.boardYaw - state.bodyRot) - 1.5708f;
        root.xRot = lean;

        // === SURFING POSE ===
        float crouchDrop = crouch * 3.0f;
        // Head, body and arms drop by crouch*3 while the legs keep a fixed y, so crouch 0.5 moves
        // the head from -24 to -22.5.
        self.head.y = -24.0f + crouchDrop;
        self.body.y = -24.0f + crouchDrop;
        self.rightArm.y = -22.0f + crouchDrop;
        self.leftArm.y = -22.0f + crouchDrop;
        self.rightLeg.y = -12.0f;
        self.leftLeg.y = -12.0f;

        self.body.xRot = crouch * 0.15f;

        self.rightLeg.xRot = -crouch * 0.3f;
        self.leftLeg.xRot = -crouch * 0.3f;

        float armSpread = 0.4f + crouch * 0.2f;
        self.rightArm.xRot = -0.1f - crouch * 0.1f;
        self.rightArm.zRot = armSpread;
        self.leftArm.xRot = -0.1f - crouch * 0.1f;
        self.leftArm.zRot = -armSpread;
    }
}
