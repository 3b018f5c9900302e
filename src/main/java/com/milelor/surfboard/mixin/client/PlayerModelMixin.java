package com.milelor.surfboard.mixin.client;

import com.milelor.surfboard.board.Grab;
import com.milelor.surfboard.client.pose.SurfRiderState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the standing player model into the surf stance: knees bent, paddling arms,
 * weight over the nose, arm poses for grabs, arms up when stoked. The legs are re-seated
 * at the hip so they follow the torso's lean.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin {

    /**
     * At TAIL the vanilla pose is complete, so it can be captured below and blended back.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("TAIL"))
    private void surf$pose(AvatarRenderState state, CallbackInfo ci) {
        SurfRiderState rider = (SurfRiderState) state;
        if (!rider.surf$riding()) return;
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        float[] values = rider.surf$values();
        float blend = rider.surf$blend();
        // A near-zero blend would give the vanilla pose anyway, so it is left untouched.
        if (blend <= 0.001f) return;

        float prone = values[SurfRiderState.PRONE];
        // The crouch fades as prone rises. Crouch 1 with prone 0.25 gives 0.75.
        float crouch = values[SurfRiderState.CROUCH] * (1.0f - prone);
        float grab = values[SurfRiderState.GRAB];
        float stoked = values[SurfRiderState.STOKED];
        float hang = values[SurfRiderState.HANG_TEN];
        float age = state.ageInTicks;

        ModelPart body = model.body;
        ModelPart head = model.head;
        ModelPart rightArm = model.rightArm;
        ModelPart leftArm = model.leftArm;
        ModelPart rightLeg = model.rightLeg;
        ModelPart leftLeg = model.leftLeg;

        // Remember the vanilla pose so it can be blended back in at the end.
        ModelPart[] parts = {body, head, rightArm, leftArm, rightLeg, leftLeg};
        // Five values per part in the order xRot, yRot, zRot, y, z, following the parts order. The
        // restore loop uses the same stride.
        float[] before = new float[parts.length * 5];
        for (int i = 0; i < parts.length; i++) {
            before[i * 5] = parts[i].xRot;
            before[i * 5 + 1] = parts[i].yRot;
            before[i * 5 + 2] = parts[i].zRot;
            before[i * 5 + 3] = parts[i].y;
            before[i * 5 + 4] = parts[i].z;
        }

        // Drop the upper body a little in the crouch.
        float drop = 3.0f * crouch;
        // A full crouch lowers the upper body by 3 units. The legs are not dropped here but
        // re-seated at the hip further down.
        body.y += drop;
        head.y += drop;
        rightArm.y += drop;
        leftArm.y += drop;

        // Lean the torso and bend the legs with the crouch.
        float legX = -0.30f * crouch;
        // Rotations are overwritten, not added, so vanilla swing shows only through the final
        // blend.
        body.xRot = 0.15f * crouch;
        body.yRot = 0.0f;
        body.zRot = 0.0f;
        rightLeg.xRot = legX;
        rightLeg.yRot = 0.0f;
        rightLeg.zRot = 0.0f;
        leftLeg.xRot = legX;
        leftLeg.yRot = 0.0f;
        leftLeg.zRot = 0.0f;

        // Default: loose stance, arms out and swaying slightly for balance.
        float balance = Mth.sin(age * 0.15f) * 0.06f;
        float roll = 0.4f + 0.2f * crouch;
        rightArm.xRot = -0.10f - 0.10f * crouch + balance;
        rightArm.yRot = 0.0f;
        rightArm.zRot = roll;
        leftArm.xRot = -0.10f - 0.10f * crouch - balance;
        leftArm.yRot = 0.0f;
        leftArm.zRot = -roll;

        // Barreled: right arm raised out to the side, left arm held back.
        if (rider.surf$barrel()) {
            rightArm.xRot = 0.5f;
            rightArm.zRot = 1.25f + Mth.sin(age * 0.3f) * 0.05f;
            leftArm.xRot = -0.9f;
            leftArm.zRot = -0.5f;
        }

        // Hang ten: lean over the nose.
        if (hang > 0.01f) {
            body.xRot = Mth.lerp(hang, body.xRot, -0.08f);
            rightArm.xRot = Mth.lerp(hang, rightArm.xRot, 0.55f);
            leftArm.xRot = Mth.lerp(hang, leftArm.xRot, 0.55f);
            rightArm.zRot = Mth.lerp(hang, rightArm.zRot, 0.35f);
            leftArm.zRot = Mth.lerp(hang, leftArm.zRot, -0.35f);
        }

        // Grab: arm targets depend on the grab type.
        if (grab > 0.01f) {
            // Every branch assigns all four, and the default branch covers any grab type not
            // listed.
            float rx, lx, rz, lz; // right arm, left arm — pitch and roll
            switch (Grab.byOrdinal(rider.surf$grabType())) {
                case METHOD -> {
                    rx = -2.6f; rz = 0.6f;
                    lx = 0.9f; lz = -0.2f;
                    // lean back and tuck both legs
                    body.xRot = Mth.lerp(grab, body.xRot, -0.35f);
                    rightLeg.xRot = Mth.lerp(grab, rightLeg.xRot, 0.7f);
                    leftLeg.xRot = Mth.lerp(grab, leftLeg.xRot, 0.7f);
                }
                case TAIL -> {
                    rx = -0.35f; rz = 0.35f;
                    lx = -0.2f; lz = -2.4f;
                }
                case STALEFISH -> {
                    rx = 0.95f; rz = 0.15f;
                    lx = -2.4f; lz = -0.4f;
                }
                case NOSE -> {
                    rx = -0.20f; rz = 2.4f;
                    lx = -0.35f; lz = -0.35f;
                }
                case SUPERMAN -> {
                    rx = -1.6f; rz = 0.1f;
                    lx = -1.6f; lz = -0.1f;
                    // legs stretch back
                    rightLeg.xRot = Mth.lerp(grab, rightLeg.xRot, 1.25f);
                    leftLeg.xRot = Mth.lerp(grab, leftLeg.xRot, 1.10f);
                    rightLeg.zRot = Mth.lerp(grab, rightLeg.zRot, 0.15f);
                    leftLeg.zRot = Mth.lerp(grab, leftLeg.zRot, -0.15f);
                }
                default -> {
                    rx = -0.55f; rz = 0.10f;
                    lx = -0.20f; lz = -2.30f;
                }
            }
            rightArm.xRot = Mth.lerp(grab, rightArm.xRot, rx);
            rightArm.zRot = Mth.lerp(grab, rightArm.zRot, rz);
            leftArm.xRot = Mth.lerp(grab, leftArm.xRot, lx);
            leftArm.zRot = Mth.lerp(grab, leftArm.zRot, lz);
        }

        // Stoked: arms raised overhead, skipped mid-grab where the grab pose runs the arms.
        if (stoked > 0.01f && grab < 0.5f) {
            rightArm.xRot = Mth.lerp(stoked, rightArm.xRot, -0.2f);
            rightArm.zRot = Mth.lerp(stoked, rightArm.zRot, 2.7f);
            leftArm.xRot = Mth.lerp(stoked, leftArm.xRot, -0.2f);
            leftArm.zRot = Mth.lerp(stoked, leftArm.zRot, -2.7f);
        }

        // Prone: arms paddle in alternation.
        if (prone > 0.01f) {
            float paddle = values[SurfRiderState.PADDLE];
            // The arms are half a turn apart, since sin(paddle + PI) equals -sin(paddle). So one
            // reaches while the other pulls, swinging over -2.7 ± 1.1 radians.
            float rightSwing = Mth.sin(paddle) * 1.1f;
            float reach = -2.7f;
            float rightReach = reach + rightSwing;
            float leftReach = reach + Mth.sin(paddle + (float) Math.PI) * 1.1f;
            rightArm.xRot = Mth.lerp(prone, rightArm.xRot, rightReach);
            leftArm.xRot = Mth.lerp(prone, leftArm.xRot, leftReach);
            // Arms held slightly out from the sides.
            rightArm.zRot = Mth.lerp(prone, rightArm.zRot, 0.15f);
            leftArm.zRot = Mth.lerp(prone, leftArm.zRot, -0.15f);
            // Legs straight out behind with a small kick.
            float legKick = Mth.sin(paddle * 0.5f) * 0.05f;
            rightLeg.xRot = Mth.lerp(prone, rightLeg.xRot, 0.05f + legKick);
            leftLeg.xRot = Mth.lerp(prone, leftLeg.xRot, 0.05f - legKick);
            rightLeg.zRot = Mth.lerp(prone, rightLeg.zRot, 0.08f);
            leftLeg.zRot = Mth.lerp(prone, leftLeg.zRot, -0.08f);
            body.xRot = Mth.lerp(prone, body.xRot, 0.0f);
            head.xRot = Mth.lerp(prone, head.xRot, -0.9f); // chin up
        }

        // Seat the legs at the hip, following any body lean (crouch/hang/prone).
        float hip = 12.0f;
        // The hip sits 12 units along the tilted torso. At body.xRot 0 it is body.y + 12 with no z
        // shift; at 0.15 it is about +11.87 in y and +1.79 in z.
        float hipY = hip * Mth.cos(body.xRot) + body.y;
        float hipZ = hip * Mth.sin(body.xRot) + body.z;
        rightLeg.y = hipY;
        leftLeg.y = hipY;
        rightLeg.z = hipZ;
        leftLeg.z = hipZ;

        // Blend the whole pose back toward vanilla by the rider's blend factor.
        if (blend < 0.999f) {
            for (int i = 0; i < parts.length; i++) {
                ModelPart part = parts[i];
                part.xRot = Mth.lerp(blend, before[i * 5], part.xRot);
                part.yRot = Mth.lerp(blend, before[i * 5 + 1], part.yRot);
                part.zRot = Mth.lerp(blend, before[i * 5 + 2], part.zRot);
                part.y = Mth.lerp(blend, before[i * 5 + 3], part.y);
                part.z = Mth.lerp(blend, before[i * 5 + 4], part.z);
            }
        }
    }
}
