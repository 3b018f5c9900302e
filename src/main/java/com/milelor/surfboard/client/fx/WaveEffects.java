/*
 * Produces the client-side particles and sounds for a surf wave, driven once per tick through
 * tick. tick finds the crest point nearest the camera and uses that distance to decide the loop
 * sound, particle density and whether particles spawn at all. It then walks slices along the
 * crest, spawning particles by curl, collapse, spill and palette, with spray choosing each
 * particle type. crashes, which tick calls whatever the distance, tracks the break front in the
 * per-wave WaveClientData and hands crash positions to playCrash, which scales volume and pitch by
 * wave height.
 */
package com.milelor.surfboard.client.fx;

import com.milelor.surfboard.client.compat.PhysicsModCompat;
import com.milelor.surfboard.client.render.WaveClientData;
import com.milelor.surfboard.client.sound.WaveSoundInstance;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfParticles;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveMath;
import com.milelor.surfboard.wave.WaveParams;
import com.milelor.surfboard.wave.WaveType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side visual/audio layer for {@link SurfWaveEntity}: particles, loop sound and crash sounds.
 */
public final class WaveEffects {

    /**
     * One slice instance handed to every sliceAt call in this class, by both tick and crashes;
     * each result is read before the next call.
     */
    private static final WaveMath.Slice SLICE = new WaveMath.Slice();

    private WaveEffects() {
    }

    public static void tick(SurfWaveEntity wave) {
        Minecraft mc = Minecraft.getInstance();
        // Only a client level with a local player gets effects; anything else returns before any
        // per-wave state changes.
        if (!(wave.level() instanceof ClientLevel level) || mc.player == null) {
            return;
        }
        WaveClientData data = WaveClientData.of(wave);
        WaveParams p = wave.params();
        float age = wave.age(0);
        Vec3 cam = mc.gameRenderer.mainCamera().position();
        RandomSource r = level.getRandom();

        // Nearest crest point to camera.
        double cx = wave.crestX(age);
        double cz = wave.crestZ(age);
        float dx = wave.dirX(), dz = wave.dirZ(), rx = wave.rightX(), rz = wave.rightZ();
        float half = p.halfLength();
        // Projects the camera offset onto the crest's right axis and clamps it to the crest
        // length. With half 20, an offset projecting to 35 clamps to 20, so the crest's end counts
        // as the nearest point.
        float nearestV = Mth.clamp((float) ((cam.x - cx) * rx + (cam.z - cz) * rz), -half, half);
        double nearX = cx + rx * nearestV;
        double nearZ = cz + rz * nearestV;
        // Horizontal distance only; camera height does not count.
        double dist = Math.sqrt((cam.x - nearX) * (cam.x - nearX) + (cam.z - nearZ) * (cam.z - nearZ));

        // Water colour follows the biome under the wave.
        if (--data.biomeTimer <= 0) {
            data.biomeTimer = 40;
            BlockPos bp = BlockPos.containing(nearX, wave.baseY() - 0.5, nearZ);
            if (level.isLoaded(bp)) {
                data.biomeWater = BiomeColors.getAverageWaterColor(level, bp);
            }
        }

        // Loop sound.
        if (dist < 110 && (!(data.sound instanceof WaveSoundInstance ws) || ws.finished())) {
            var sound = new WaveSoundInstance(wave);
            data.sound = sound;
            mc.getSoundManager().play(sound);
        }

        // Runs before the distance cutoff, so break fronts are tracked at any range; playCrash
        // applies its own range check.
        crashes(wave, level, data, p, age, cam);
        if (dist > 120) {
            return;
        }

        // Config density scaled by the wave type's spray factor; zero or below turns off every
        // particle and chime below.
        double density = SurfConfig.VALUES.particleDensity * p.type.spray;
        if (density <= 0) {
            return;
        }
        // Past 64 blocks, spawn chance halves and slices are sampled 6 blocks apart instead of
        // 3.5.
        if (dist > 64) {
            density *= 0.5;
        }
        boolean ocean = PhysicsModCompat.oceanActive(level);
        float sprayStep = dist > 64 ? 6f : 3.5f;
        int ripples = ocean ? 6 : 0;
        // The ripple timer only advances while the ocean mod is active. Ripples fire on every
        // third such tick, with at most 6 per tick.
        boolean rippleTick = ocean && (++data.rippleTimer % 3 == 0);

        WaveType type = p.type;
        float baseY = wave.baseY();
        float speed = p.speed();
        // The random start offset moves the sample points each tick so spawns don't line up. With
        // half 10 and step 3.5, the first slice falls between -10 and -6.5 and about six slices
        // follow.
        for (float v = -half + r.nextFloat() * sprayStep; v < half; v += sprayStep) {
            WaveMath.Slice s = wave.sliceAt(age, v, SLICE);
            // Slices lower than 0.35 blocks spawn nothing.
            if (s.h < 0.35f) {
                continue;
            }
            double sx = cx + rx * v;
            double sz = cz + rz * v;
            float h = s.h;

            // Curl-tip spume: air drops flung forward off the lip.
            if (s.curlS > 0.2f && s.collapse < 0.8f) {
                // Forward offset and height of the lip grow with curlS. With wf 2, h 3 and curlS
                // 0.5: tipU = (1.146 + 3.24) * 0.5 ≈ 2.19, and tipY = lerp(0.5, 3, 0.9) = 1.95.
                float tipU = (s.wf * 0.573f + 1.08f * h) * s.curlS;
                float tipY = Mth.lerp(s.curlS, h, 0.3f * h);
                // These chances are products of density and can pass 1, so a dense setting spawns
                // every tick.
                if (r.nextFloat() < density * s.curlS * 0.55f) {
                    spray(level, sx + dx * tipU, baseY + tipY, sz + dz * tipU,
                            dx * speed * 1.3 + (r.nextDouble() - 0.5) * 0.08,
                            0.02 + r.nextDouble() * 0.06,
                            dz * speed * 1.3 + (r.nextDouble() - 0.5) * 0.08, type);
                }
                if (r.nextFloat() < density * s.curlS * 0.4f) {
                    level.addParticle(SurfParticles.DROPLET.get(),
                            sx + dx * tipU, baseY + tipY, sz + dz * tipU,
                            dx * speed + (r.nextDouble() - 0.5) * 0.1,
                            -0.05,
                            dz * speed + (r.nextDouble() - 0.5) * 0.1);
                }
            }

            // Spray blowing off the back of the crest.
            if (h > 1.1f && s.k > 0.55f && s.collapse < 0.6f
                    && r.nextFloat() < density * 0.35f * Math.min(2f, h / 3f)) {
                // Spawned slightly behind the crest with a small backward velocity, so spray
                // drifts off the back.
                spray(level, sx - dx * 0.2, baseY + WaveMath.height(s, 0) + 0.15, sz - dz * 0.2,
                        -dx * (0.04 + r.nextDouble() * 0.06),
                        0.05 + r.nextDouble() * 0.05,
                        -dz * (0.04 + r.nextDouble() * 0.06), type);
            }

            // Whitewash on the collapsing or spilling section.
            float churn = Math.max(s.collapse, s.spill * 0.7f);
            if (churn > 0.25f && r.nextFloat() < density * churn * 0.9f) {
                float washU = (0.1f + r.nextFloat() * 1.2f) * h;
                double y = baseY + WaveMath.height(s, washU) + 0.1;
                level.addParticle(SurfParticles.FOAM.get(), sx + dx * washU, y, sz + dz * washU,
                        dx * speed * 1.2 + (r.nextDouble() - 0.5) * 0.06,
                        0.02 + r.nextDouble() * 0.04,
                        dz * speed * 1.2 + (r.nextDouble() - 0.5) * 0.06);
                if (r.nextFloat() < 0.35f) {
                    // Falls back to the vanilla splash when the compat layer returns null.
                    var splash = com.milelor.surfboard.client.compat.PhysicsModCompat.splashParticle(0);
                    level.addParticle(splash != null ? splash : ParticleTypes.SPLASH,
                            sx + dx * washU, y, sz + dz * washU,
                            dx * speed, 0.1 + r.nextDouble() * 0.15, dz * speed);
                }
            }

            // Barrel landing burst: heavy spray where the lip lands.
            if (s.curlS > 0.75f && s.collapse > 0.02f && s.collapse < 0.40f
                    && r.nextFloat() < density * 0.7f) {
                float landU = (s.wf * 0.573f + 1.15f * h) * s.curlS;
                double lx = sx + dx * landU, lz = sz + dz * landU;
                // Burst size grows with height: h 5 gives 2 + 3 = 5 spray particles.
                int n = 2 + (int) (h * 0.6f);
                for (int i = 0; i < n; i++) {
                    spray(level, lx + (r.nextDouble() - 0.5) * 1.5, baseY + 0.2,
                            lz + (r.nextDouble() - 0.5) * 1.5,
                            dx * speed + (r.nextDouble() - 0.5) * 0.15,
                            0.12 + r.nextDouble() * 0.12 * Math.min(3f, h / 3f),
                            dz * speed + (r.nextDouble() - 0.5) * 0.15, type);
                }
                var splash = com.milelor.surfboard.client.compat.PhysicsModCompat.splashParticle(2);
                if (splash != null && r.nextFloat() < 0.4f) {
                    level.addAlwaysVisibleParticle(splash, true, lx, baseY + 0.2, lz,
                            dx * speed * 0.5, 0.35 + h * 0.03, dz * speed * 0.5);
                }
                // Landing ripples draw on the same per-tick budget as the front and back rings
                // below.
                if (ripples > 0 && rippleTick) {
                    com.milelor.surfboard.client.compat.PhysicsModCompat.ripple(level, lx, baseY, lz,
                            Math.min(6f, 1.2f + h * 0.45f), 1.4f);
                    ripples--;
                }
            }

            // Water-physics ripple rings: one ahead of the wave front, and a second one behind
            // the crest where the water is churned. Limited per tick by the ripple budget.
            if (ripples > 0 && rippleTick && r.nextFloat() < 0.5f) {
                // The second ring, behind the crest, needs churn above 0.4 and budget left after
                // the first.
                float frontU = s.frontExtent() * 0.55f;
                PhysicsModCompat.ripple(level, sx + dx * frontU, baseY, sz + dz * frontU,
                        Math.min(5f, 0.8f + h * 0.30f), 0.55f + 0.20f * churn);
                ripples--;
                if (churn > 0.4f && ripples > 0) {
                    PhysicsModCompat.ripple(level, sx - dx * h * 0.8f, baseY, sz - dz * h * 0.8f,
                            Math.min(4f, 0.8f + h * 0.25f), 0.9f * churn);
                    ripples--;
                }
            }

            // Biome flavour effects. Glow motes ride the water surface on the whole face,
            // not just the churned section.
            if (type.palette == WaveType.Palette.GLOW && r.nextFloat() < density * 0.6f) {
                float glowU = (r.nextFloat() * 1.6f - 0.3f) * h;
                level.addParticle(SurfParticles.GLOW_MOTE.get(),
                        sx + dx * glowU, baseY + WaveMath.height(s, glowU) + 0.1, sz + dz * glowU,
                        dx * speed, 0.01, dz * speed);
            } else if (type.palette == WaveType.Palette.LAVA) {
                if (r.nextFloat() < density * 0.5) {
                    float emberU = (r.nextFloat() * 1.4f - 0.2f) * h;
                    level.addParticle(SurfParticles.EMBER.get(),
                            sx + dx * emberU, baseY + WaveMath.height(s, emberU) + 0.1, sz + dz * emberU,
                            (r.nextDouble() - 0.5) * 0.05,
                            0.08 + r.nextDouble() * 0.1,
                            (r.nextDouble() - 0.5) * 0.05);
                }
                if (r.nextFloat() < density * 0.1f) {
                    level.addParticle(ParticleTypes.LAVA, sx, baseY + h, sz, 0, 0, 0);
                }
            } else if (type.palette == WaveType.Palette.CRYSTAL && r.nextFloat() < density * 0.25) {
                float crystalU = r.nextFloat() * 1.0f * h;
                level.addParticle(ParticleTypes.END_ROD,
                        sx + dx * crystalU, baseY + WaveMath.height(s, crystalU) + 0.2, sz + dz * crystalU, 0, 0.01, 0);
            }
        }

        // Occasional glow chime.
        if (type.palette == WaveType.Palette.GLOW && dist < 48 && --data.chimeTimer <= 0) {
            data.chimeTimer = 30 + r.nextInt(60);
            level.playLocalSound(nearX, baseY + p.height() * 0.5, nearZ,
                    SurfSounds.GLOW_CHIME.get(), SoundSource.AMBIENT,
                    0.35f, 0.8f + r.nextFloat() * 0.6f, false);
        }
    }

    /**
     * Lava spray is only embers with extra lift. Glow spray adds a mote and then also falls
     * through to the water spray. Other types get the physics-mod splash 35% of the time when it
     * exists, and sea spray otherwise.
     */
    private static void spray(ClientLevel level, double x, double y, double z,
            double vx, double vy, double vz, WaveType type) {
        if (type.palette == WaveType.Palette.LAVA) {
            level.addAlwaysVisibleParticle(SurfParticles.EMBER.get(), true, x, y, z, vx, vy + 0.05, vz);
            return;
        }
        if (type.palette == WaveType.Palette.GLOW) {
            level.addAlwaysVisibleParticle(SurfParticles.GLOW_MOTE.get(), true, x, y, z, vx, vy, vz);
        }
        // Physics mod splash particle when available, else plain spray.
        var splash = com.milelor.surfboard.client.compat.PhysicsModCompat.splashParticle(1);
        if (splash != null && level.getRandom().nextFloat() < 0.35f) {
            level.addAlwaysVisibleParticle(splash, true, x, y, z, vx, vy + 0.1, vz);
        } else {
            level.addAlwaysVisibleParticle(SurfParticles.SEA_SPRAY.get(), true, x, y, z, vx, vy, vz);
        }
    }

    private static void crashes(SurfWaveEntity wave, ClientLevel level, WaveClientData data,
                                WaveParams p, float age, Vec3 cam) {
        WaveType.BreakStyle style = p.type.breakStyle;
        // Nothing crashes before the break tick or for types that don't break.
        if (style == WaveType.BreakStyle.NONE || age < p.breakTick()) {
            return;
        }
        float h = p.height();
        float baseY = wave.baseY();
        double cx = wave.crestX(age);
        double cz = wave.crestZ(age);
        if (style == WaveType.BreakStyle.PEELING || style == WaveType.BreakStyle.PEAK) {
            // A peak's front grows from zero at peelSpeed after the break; a peeling wave asks
            // peelFront.
            float front = style == WaveType.BreakStyle.PEAK
                    ? p.peelSpeed() * (age - p.breakTick()) : p.peelFront(age);
            // NaN marks no crash yet. The first call only records the front, so no crash plays on
            // the first tick.
            if (Float.isNaN(data.lastCrashFront)) {
                data.lastCrashFront = front;
                return;
            }
            // A crash plays only after the front has moved at least 4.5 blocks since the last one
            // and is still on the crest. At a peelSpeed of 0.5 per tick that is one crash every 9
            // ticks.
            if (!(Math.abs(front - data.lastCrashFront) >= 4.5f && Math.abs(front) < p.halfLength())) {
                return;
            }
            data.lastCrashFront = front;
            // A peak crashes at both mirrored points, +front and -front. A peeling wave runs only
            // side 1, placed behind the front against peelDirection by 0.55h + 0.5.
            for (int side = -1; side <= 1; side += 2) {
                if (style == WaveType.BreakStyle.PEAK || side >= 0) {
                    float v = style == WaveType.BreakStyle.PEAK ? front * side
                            : front - p.peelDirection() * (h * 0.55f + 0.5f);
                    WaveMath.Slice s = wave.sliceAt(age, v, SLICE);
                    // Crash positions sit one wave height ahead of the crest, along the travel
                    // direction.
                    double x = cx + wave.rightX() * v + wave.dirX() * h;
                    double z = cz + wave.rightZ() * v + wave.dirZ() * h;
                    playCrash(level, cam, x, baseY + s.h * 0.5, z, s.h);
                }
            }
        } else if (!data.crashedCloseout && age > p.breakTick() + p.lifetime() * 0.07f) {
            data.crashedCloseout = true;
            for (int i = -2; i <= 2; i++) {
                // Five points at -0.8, -0.4, 0, 0.4 and 0.8 of the half length.
                float v = i * p.halfLength() * 0.4f;
                double x = cx + wave.rightX() * v + wave.dirX() * h;
                double z = cz + wave.rightZ() * v + wave.dirZ() * h;
                playCrash(level, cam, x, baseY + h * 0.4, z, h);
                // Big dispersing splash rings where the sections slam shut.
                if (com.milelor.surfboard.client.compat.PhysicsModCompat.oceanActive(level)) {
                    com.milelor.surfboard.client.compat.PhysicsModCompat.ripple(level, x, baseY, z,
                            Math.min(8f, 2.0f + h * 0.5f), 1.8f);
                }
            }
        }
    }

    private static void playCrash(ClientLevel level, Vec3 cam, double x, double y, double z, float h) {
        double distance = cam.distanceTo(new Vec3(x, y, z));
        // Height sets loudness before config scaling: h 4 gives 0.35 + 1.12 = 1.47, inside the 0.3
        // to 3.5 clamp.
        float vol = Mth.clamp(0.35f + h * 0.28f, 0.3f, 3.5f) * (float) SurfConfig.VALUES.waveVolume;
        // Audible range grows with volume: at 1.47 the cutoff is 16 * 1.47 + 8 ≈ 31.5 blocks. A
        // zero config volume skips the sound entirely.
        if (distance > 16 * Math.max(1f, vol) + 8 || vol <= 0) {
            return;
        }
        // Taller waves sound deeper: h 4 gives 0.9 plus up to 0.1 of jitter, and from h 12 on the
        // base stays at 0.5.
        float pitch = Mth.clamp(1.1f - h * 0.05f, 0.5f, 1.1f)
                + level.getRandom().nextFloat() * 0.1f;
        level.playLocalSound(x, y, z, SurfSounds.WAVE_CRASH.get(), SoundSource.AMBIENT, vol, pitch, true);
    }
}
