/*
 * Keeps a static list of client-side shockwaves: spawnWave adds one, and tick, called each client
 * tick, advances every wave and drops finished ones. Each wave grows its radius every tick and
 * emits splash, droplet, mist and bubble particles along a 120-degree arc centered on its yaw,
 * with fewer extra layers and slower spray as the radius nears its maximum.
 */
package com.milelor.surfboard.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

/**
 * Manages client-side shockwave particle animations.
 * Particles radiate outward from the origin as an expanding
 * arc centered on the given yaw.
 */
public class WaveManager {

    /**
     * Waves stay here from spawnWave until tick finds them done; this class removes them nowhere
     * else.
     */
    private static final List<Wave> activeWaves = new ArrayList<>();

    /** Spawn a shockwave arc at the given world position, oriented by yaw. */
    public static void spawnWave(Level level, double x, double y, double z, float yawDeg) {
        // Each wave keeps its Level, used on every tick for random numbers and particle spawning.
        activeWaves.add(new Wave(level, x, y, z, yawDeg));
    }

    /** Call every client tick to advance animations. */
    public static void tick() {
        // Removing through the iterator drops finished waves mid-loop without a
        // ConcurrentModificationException; a wave still emits particles on the tick that finishes
        // it.
        Iterator<Wave> it = activeWaves.iterator();
        while (it.hasNext()) {
            Wave wave = it.next();
            wave.tick();
            if (wave.isDone()) it.remove();
        }
    }

    private static class Wave {
        private final Level level;
        private final double originX, originY, originZ;
        private final float yawDeg;       // launch direction yaw
        private double radius;
        private int age;

        // Tuning knobs
        private static final double MAX_RADIUS = 14.0;
        /**
         * Radius starts at 1.0 and gains 0.7 per tick, so it passes MAX_RADIUS after 19 ticks (1 +
         * 0.7 × 19 = 14.3), before age reaches MAX_AGE.
         */
        private static final double EXPAND_SPEED = 0.7;
        private static final double ARC_SPREAD = 120.0;   // wide arc
        private static final int MAX_AGE = 30;             // ~1.5 sec

        Wave(Level level, double x, double y, double z, float yawDeg) {
            this.level = level;
            this.originX = x;
            this.originY = y;
            this.originZ = z;
            this.yawDeg = yawDeg;
            this.radius = 1.0;
            this.age = 0;
        }

        void tick() {
            age++;
            radius += EXPAND_SPEED;

            // Count grows with radius so spacing along the arc stays near even: radius 1.7 on the
            // first tick gives 6, radius 8.0 on the tenth gives 32.
            int particleCount = (int) (radius * 4.0);
            double halfArc = ARC_SPREAD / 2.0;
            // life falls from about 0.88 at radius 1.7 toward 0 at MAX_RADIUS and scales spray
            // speed, so later rings move slower.
            double life = 1.0 - (radius / MAX_RADIUS);

            for (int i = 0; i < particleCount; i++) {
                // i runs 0 to count - 1, so angles span yaw - 60 up to just short of yaw + 60 in
                // steps of 120 / count degrees.
                double angleDeg = yawDeg + (-halfArc + (ARC_SPREAD * i / particleCount));
                double angleRad = Math.toRadians(angleDeg);

                // Outward direction at this angle
                double dirX = -Math.sin(angleRad);
                // With these signs yaw 0 points along +Z and yaw 90 along -X.
                double dirZ = Math.cos(angleRad);

                // Jitter of up to ±0.2 blocks on the radius roughens the ring's edge.
                double jitter = (level.getRandom().nextDouble() - 0.5) * 0.4;
                double px = originX + dirX * (radius + jitter);
                double pz = originZ + dirZ * (radius + jitter);

                // Main spray moving outward
                double py = originY + level.getRandom().nextDouble() * 0.15;
                double speed = 0.15 * life;

                double vx = dirX * speed;
                double vy = 0.1 + level.getRandom().nextDouble() * 0.15 * life;
                double vz = dirZ * speed;

                level.addParticle(ParticleTypes.SPLASH, px, py, pz, vx, vy, vz);

                // Second layer — droplets that rise up
                if (i % 3 == 0 && life > 0.3) {
                    // Every third index while life > 0.3, meaning radius under 9.8, which holds
                    // through the twelfth tick (radius 9.4).
                    level.addParticle(ParticleTypes.SPLASH, px, py + 0.3, pz,
                            vx * 0.5, 0.25 + level.getRandom().nextDouble() * 0.2, vz * 0.5);
                }

                // Third layer — fine mist for texture
                if (i % 4 == 0 && life > 0.4) {
                    // Every fourth index while life > 0.4, meaning radius under 8.4, which holds
                    // through the tenth tick (radius 8.0).
                    level.addParticle(ParticleTypes.RAIN, px, py + 0.5 + level.getRandom().nextDouble() * 0.5, pz,
                            vx * 0.3, 0.0, vz * 0.3);
                }
            }

            // Bubbles just inside the arc, every other tick
            if (age % 2 == 0) {
                // Bubble count is radius × 2 truncated, placed 0.3 inside the splash ring at
                // origin height with a slow upward drift.
                for (int i = 0; i < (int) (radius * 2.0); i++) {
                    double angleDeg = yawDeg + (-halfArc + (ARC_SPREAD * i / (radius * 2.0)));
                    double angleRad = Math.toRadians(angleDeg);
                    double px = originX + (-Math.sin(angleRad)) * (radius - 0.3);
                    double pz = originZ + (Math.cos(angleRad)) * (radius - 0.3);
                    level.addParticle(ParticleTypes.BUBBLE, px, originY, pz, 0, 0.02, 0);
                }
            }
        }

        boolean isDone() {
            return age >= MAX_AGE || radius >= MAX_RADIUS;
        }
    }
}
