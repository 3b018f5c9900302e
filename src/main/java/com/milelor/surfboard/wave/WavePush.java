package com.milelor.surfboard.wave;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Moves an entity submerged in a wave: pulled along with the water, kept from
 * sinking, and tossed upward in whitewater when it is a non-player mob.
 */
public final class WavePush {
    private WavePush() {
    }

    /**
     * Applies wave transport to the entity and returns {@code true} when the
     * wave affected it this step.
     *
     * @param baseY base water level; entities more than 1.6 below it are ignored
     * @param stepTicks length of this step in ticks
     */
    public static boolean apply(Entity entity, WaveSample s, double baseY, double stepTicks) {
        double feet = entity.getY();
        // Skip entities above the surface, far below it, or in a tiny wave.
        if (feet > s.surfaceY + 0.15 || feet < baseY - 1.6 || s.height < 0.25f) {
            return false;
        }

        Vec3 vel = entity.getDeltaMovement();
        // Submerged fraction of the entity's height, in 0..1; the 0.5 floor stops short entities
        // from counting as fully submerged too early.
        double buoyancy = Math.min(1.0, (s.surfaceY - feet + 0.15) / Math.max(0.5, entity.getBbHeight()));
        double whitewater = Math.max(s.collapse, s.spill * 0.6);

        // Whitewater grips harder.
        double grip = (0.05 + 0.1 * whitewater) * stepTicks * buoyancy;

        // Pull horizontal velocity toward the water velocity.
        double tvx = s.waterVelX * (1.0 + 0.6 * whitewater);
        double tvz = s.waterVelZ * (1.0 + 0.6 * whitewater);
        double nvx = vel.x + (tvx - vel.x) * grip;
        double nvz = vel.z + (tvz - vel.z) * grip;

        double nvy = vel.y;
        if (feet < s.surfaceY - 0.3) {
            // Deep: lift toward the surface.
            nvy = Math.max(nvy, Math.min(0.12, (s.surfaceY - feet) * 0.06) * stepTicks * 0.5);
        } else {
            // Near the surface: limit sinking.
            nvy = Math.max(nvy, -0.02);
        }
        // Whitewater tosses non-player mobs up.
        if (whitewater > 0.5 && entity instanceof LivingEntity && !(entity instanceof Player)) {
            nvy += 0.02 * whitewater;
        }

        entity.setDeltaMovement(nvx, nvy, nvz);
        // Riding entities take no fall damage from the wave's lift.
        entity.resetFallDistance();
        // Flags the entity so the changed motion is sent to clients.
        entity.needsSync = true;
        return true;
    }
}
