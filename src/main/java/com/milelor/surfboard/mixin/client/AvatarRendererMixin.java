/*
 * Hooks two AvatarRenderer steps so a player on a SurfboardEntity, or one still in RiderRecovery
 * after leaving it, gets the board's pose. surf$extract copies the board visuals for this frame
 * into the render state. surf$rotations then tilts the whole body from that same state.
 * surf$rotations uses only the riding flag, blend and values stored there, so it depends on
 * surf$extract having filled that state first.
 */
package com.milelor.surfboard.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.milelor.surfboard.board.BoardVisuals;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.pose.RiderRecovery;
import com.milelor.surfboard.client.pose.SurfRiderState;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Copies the rider pose values into the render state, and rolls / flips the whole body. */
@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL"))
    private void surf$extract(Avatar entity, AvatarRenderState state, float partialTicks, CallbackInfo ci) {
        SurfRiderState rider = (SurfRiderState) state;
        // Only players can have a recovery; a null result is treated as no recovery in progress.
        RiderRecovery recovery = entity instanceof Player player ? RiderRecovery.of(player) : null;
        boolean riding = entity.getVehicle() instanceof SurfboardEntity;
        // Clearing the flag and blend makes surf$rotations and the model posing skip this state.
        // The values array keeps stale numbers, but nothing reads them.
        if (!riding && recovery == null) {
            rider.surf$setRiding(false);
            rider.surf$setBlend(0.0f);
            return;
        }
        // While riding the pose is applied fully; while recovering it is blended out.
        BoardVisuals visuals = riding ? ((SurfboardEntity) entity.getVehicle()).visuals : recovery.visuals();
        float[] values = rider.surf$values();
        rider.surf$setRiding(true);
        // Riding wins over a recovery, so a mounted player always gets blend 1.
        rider.surf$setBlend(riding ? 1.0f : recovery.blend(partialTicks));
        values[SurfRiderState.CROUCH] = visuals.crouch(partialTicks);
        values[SurfRiderState.PRONE] = visuals.prone(partialTicks);
        values[SurfRiderState.PADDLE] = visuals.paddle(partialTicks);
        values[SurfRiderState.HANG_TEN] = visuals.hangTen(partialTicks);
        values[SurfRiderState.GRAB] = visuals.grab(partialTicks);
        // Unlike the other slots, stoked is read as a plain field with no partial-tick
        // interpolation.
        values[SurfRiderState.STOKED] = visuals.stoked;
        values[SurfRiderState.FLIP] = visuals.flip(partialTicks);
        values[SurfRiderState.PITCH] = visuals.pitch(partialTicks);
        values[SurfRiderState.ROLL] = visuals.roll(partialTicks);
        rider.surf$setGrabType(visuals.grabType);
        rider.surf$setBarrel(visuals.inBarrel);
    }

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V",
            at = @At("TAIL"))
    private void surf$rotations(AvatarRenderState state, PoseStack poseStack, float bodyRot, float entityScale, CallbackInfo ci) {
        SurfRiderState rider = (SurfRiderState) state;
        if (!rider.surf$riding()) return;
        float[] values = rider.surf$values();
        float blend = rider.surf$blend();
        // The flip angle fades with the blend. For example, a 180 degree flip at blend 0.5 turns
        // the body 90 degrees.
        float flip = values[SurfRiderState.FLIP] * blend;
        if (flip != 0f) {
            // Moving up 0.85, rotating and moving back spins the body about a point 0.85 above its
            // origin instead of about the feet.
            poseStack.translate(0f, 0.85f, 0f);
            poseStack.rotateDegrees(Axis.ZP, flip);
            poseStack.translate(0f, -0.85f, 0f);
        }
        // Follow the board's pitch and roll.
        poseStack.rotateDegrees(Axis.ZP, -values[SurfRiderState.PITCH] * blend);
        // Roll is followed at 80%. For example, a roll of 10 at blend 1 becomes a -8 degree turn
        // about X.
        poseStack.rotateDegrees(Axis.XP, -values[SurfRiderState.ROLL] * 0.8f * blend);

        // Prone: lie belly-down on the board.
        float prone = values[SurfRiderState.PRONE] * blend;
        // Each step works in the frame left by the one before. At prone 1 the body first turns 90
        // degrees about Y, then shifts 0.18 up and 0.90 along Z, then tips -90 degrees about X to
        // lie flat.
        if (prone > 0.001f) {
            poseStack.rotateDegrees(Axis.YP, 90.0f * prone);
            poseStack.translate(0f, 0.18f * prone, 0.90f * prone);
            poseStack.rotateDegrees(Axis.XP, -90.0f * prone);
        }
    }
}
