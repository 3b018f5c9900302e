package com.milelor.surfboard.client.pose;

import com.milelor.surfboard.board.BoardVisuals;
import com.milelor.surfboard.board.SurfboardEntity;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the rider's surfing state out of whichever source is currently live — the board entity
 * while mounted, the recovery window once dismounted — together with the matching presentation
 * weight.
 */
public final class RiderPose {

    /* presentation weight: 1.0 while mounted, the recovery ramp-out after dismount */
    public float blend;
    public float crouch;
    public float prone;
    public float paddle;
    public float hangTen;
    public float grab;
    public float stoked;
    public float flip;
    public float pitch;
    public float roll;
    public int grabType;
    public boolean barrel;

    private RiderPose() {
    }

    /**
     * Returns null when the player is neither riding a board nor in recovery, or when the blend
     * has faded to about zero. The result is the shared SCRATCH instance, so read it before the
     * next call and never keep it.
     */
    @Nullable
    public static RiderPose of(Player player, float partialTick) {
        BoardVisuals v;
        float blend;
        if (player.getVehicle() instanceof SurfboardEntity board) {
            v = board.visuals;
            blend = 1.0F;
        } else {
            RiderRecovery recovery = RiderRecovery.of(player);
            if (recovery == null) {
                return null;
            }
            v = recovery.visuals();
            blend = recovery.blend(partialTick);
        }
        // A near-zero blend is treated as no pose, so callers skip applying rotations that would
        // have no visible effect.
        if (blend <= 0.001F) {
            return null;
        }
        RiderPose pose = SCRATCH;
        pose.blend = blend;
        pose.crouch = v.crouch(partialTick);
        pose.prone = v.prone(partialTick);
        pose.paddle = v.paddle(partialTick);
        pose.hangTen = v.hangTen(partialTick);
        pose.grab = v.grab(partialTick);
        // stoked, grabType and inBarrel are read directly, without interpolation by partialTick.
        pose.stoked = v.stoked;
        pose.flip = v.flip(partialTick);
        pose.pitch = v.pitch(partialTick);
        pose.roll = v.roll(partialTick);
        pose.grabType = v.grabType;
        pose.barrel = v.inBarrel;
        return pose;
    }

    /* single shared instance, overwritten on every call */
    private static final RiderPose SCRATCH = new RiderPose();
}
