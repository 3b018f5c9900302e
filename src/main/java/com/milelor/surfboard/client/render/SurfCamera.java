package com.milelor.surfboard.client.render;

import com.milelor.surfboard.board.BoardVisuals;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.pose.RiderRecovery;
import com.milelor.surfboard.config.SurfConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

/**
 * Maps the board's visual flip, pitch and roll onto the first-person camera so tricks read even
 * in first-person.
 */
public final class SurfCamera {
    private static final float LEAN = 0.35f;

    private SurfCamera() {
    }

    private static final float SLOPE = 0.3f; // degrees of camera pitch per degree of board pitch

    /** Applies roll+pitch to the camera; returns true if it applied (first-person, toggle on). */
    public static boolean apply(final @Nullable Entity cameraEntity, final boolean detached, final Quaternionf rotation, final float partialTick) {
        // Detached means a third-person camera, which is left untouched.
        if (detached || !SurfConfig.VALUES.trickCamera) return false;
        final Minecraft mc = Minecraft.getInstance();
        // Only the local player's own view is tilted.
        if (mc.player == null || cameraEntity != mc.player) return false;
        // Body visuals to drive the camera from: the live board while riding, else the settling
        // rider-recovery snapshot — mid-trick dismounts must not cut the camera feel.
        final BoardVisuals v;
        final float blend;
        if (mc.player.getVehicle() instanceof SurfboardEntity board) {
            v = board.visuals;
            blend = 1f;
        } else {
            final RiderRecovery recovery = RiderRecovery.of(mc.player);
            // With no recovery state (never rode, or fully settled), the camera is left as is.
            if (recovery == null) return false;
            v = recovery.visuals();
            blend = recovery.blend(partialTick);
        }
        // Body flip → camera pitch, plus a fraction of the board pitch.
        final float pitch = (-v.flip(partialTick) + v.pitch(partialTick) * SLOPE) * blend;
        final float roll = -v.roll(partialTick) * LEAN * blend;
        // Tilts under 0.05° are skipped, and the method reports that nothing was applied.
        if (Math.abs(pitch) < 0.05f && Math.abs(roll) < 0.05f) return false;
        // X is applied before Z; swapping the order changes the result once both are non-zero.
        rotation.rotateX((float) Math.toRadians(pitch));
        rotation.rotateZ((float) Math.toRadians(roll));
        return true;
    }
}
