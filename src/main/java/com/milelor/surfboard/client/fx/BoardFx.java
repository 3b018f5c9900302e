/*
 * Drives the client-side look and sound of a surfboard, once per tick and on entity events. tick
 * eases the fields of the board's BoardVisuals toward targets: pitch, roll, crouch, prone, hang
 * ten, flip, kick and grab. The local authoritative board takes these from its physics state;
 * other boards take them from their observed motion and synced flags. tick also refreshes the
 * biome water colour and the sky-surf trail kept in BoardClientData. Only when the board carries a
 * rider does it go on to effects for particles and wakes, then sounds for chirps and looping
 * sounds. event adds one-off bursts chosen by event id and then by the board's ability.
 */
package com.milelor.surfboard.client.fx;

import com.milelor.surfboard.board.BoardAbility;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.BoardVisuals;
import com.milelor.surfboard.board.Grab;
import com.milelor.surfboard.board.SurfPhysics;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.SurfClient;
import com.milelor.surfboard.client.compat.PhysicsModCompat;
import com.milelor.surfboard.client.render.BoardClientData;
import com.milelor.surfboard.client.sound.BoardLoopSound;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfParticles;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.wave.WaveRegistry;
import com.milelor.surfboard.wave.WaveSample;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Client-side board visuals: lean, crouch, flips, grabs and the particle/sound layer.
 * Every heading is computed from the board's own yaw, so the effects trail
 * behind the rider rather than the camera.
 */
public final class BoardFx {

    private BoardFx() {}

    /**
     * Scratch sample shared by every call and overwritten by each WaveRegistry.sample call, so its
     * fields are only read right after that call in tick.
     */
    private static final WaveSample SAMPLE = new WaveSample();

    public static void tick(SurfboardEntity b) {
        if (!(b.level() instanceof ClientLevel level)) return;

        BoardVisuals v = b.visuals;
        BoardClientData cd = BoardClientData.of(b);
        // Called before any visual field changes, so the previous tick's values are kept.
        v.saveOld();
        boolean own = b.isLocalInstanceAuthoritative();
        SurfPhysics.State s = b.phys;
        int flags = b.localFlags();
        RandomSource r = level.getRandom();
        BoardType type = b.boardType();

        // --- speed from actual motion (works for remote boards that only receive sync packets) ---
        double dx = b.getX() - (v.initialised ? v.lastX : b.getX());
        // On the first tick there is no last position, so the delta is zero instead of a jump from
        // the origin.
        double dz = b.getZ() - (v.initialised ? v.lastZ : b.getZ());
        v.lastX = b.getX();
        v.lastZ = b.getZ();
        v.initialised = true;
        // Remote boards only see synced positions, so speed is the horizontal distance moved since
        // last tick; the local board uses its physics speed.
        float speed = own ? s.speed : (float) Math.sqrt(dx * dx + dz * dz);
        // Exponential easing at 30% per tick: from 0 toward a speed of 1 it reads 0.3, then 0.51,
        // then 0.657.
        v.speed += (speed - v.speed) * 0.3f;

        // turn rate -> bank
        float yaw = b.getYRot();
        // wrapDegrees keeps the turn across the ±180 seam small: going from 179 to -179 gives
        // -358, which wraps to 2.
        float dYaw = Mth.wrapDegrees(yaw - v.lastYaw);
        v.lastYaw = yaw;
        v.turnRate += (dYaw - v.turnRate) * 0.35f;

        boolean airborne = (flags & SurfboardEntity.FLAG_AIRBORNE) != 0;
        boolean prone = (flags & SurfboardEntity.FLAG_PRONE) != 0;
        boolean barrel = (flags & SurfboardEntity.FLAG_BARREL) != 0;
        v.airborne = airborne;
        v.inBarrel = barrel;

        // --- the rider's own heading ---
        double yawRad = Math.toRadians(yaw);
        // Unit forward vector on the ground plane: yaw 0 gives (0, 1), facing +Z, and yaw 90 gives
        // (-1, 0).
        float hx = -(float) Math.sin(yawRad), hz = (float) Math.cos(yawRad);

        // --- pitch and roll toward the local wave slope ---
        boolean onWave = WaveRegistry.sample(level, b.getX(), b.getZ(), 0f, SAMPLE)
                && Math.abs(SAMPLE.surfaceY - b.getY()) < 1.0;
        // Counts as on a wave only when a sample exists and the board is within one block of the
        // sampled surface height.
        v.onWave = onWave;
        float targetPitch = 0f, targetRoll = 0f;
        if (onWave && !airborne) {
            // grad is the surface slope along the heading, and side is the slope along the
            // perpendicular (-hz, hx). Through atan, a slope of 1 becomes 45°, scaled to a 38.25°
            // pitch.
            float grad = SAMPLE.gradX * hx + SAMPLE.gradZ * hz;
            float side = SAMPLE.gradX * -hz + SAMPLE.gradZ * hx;
            targetPitch = (float) Math.toDegrees(Math.atan(grad)) * 0.85f;
            targetRoll = (float) Math.toDegrees(Math.atan(side)) * 0.7f;
        } else if (b.surgeHeight > 0.1f && !airborne) {
            // off the sampled waves: nose pitch follows the surge height
            targetPitch = -12f * (b.surgeHeight / 3.2f);
        }
        // In the air, pitch ignores the wave and follows vertical velocity: 0.5 gives 20°, and 1.0
        // would give 40° but is clamped to 25°.
        if (airborne) targetPitch = Mth.clamp((float) b.getDeltaMovement().y * 40f, -25f, 25f);

        // carving lean
        targetRoll += Mth.clamp(v.turnRate * 2.4f * Math.min(1f, v.speed / 0.3f), -38f, 38f);

        v.pitch += (targetPitch - v.pitch) * 0.30f;
        v.roll += (targetRoll - v.roll) * 0.25f;

        // --- crouch ---
        float targetCrouch = 0f;
        // Tuck outranks barrel, which outranks cruising. Cruising crouch is 0.15 at rest and
        // reaches its 0.45 cap at a speed of 0.75.
        if ((flags & SurfboardEntity.FLAG_TUCK) != 0) targetCrouch = 1f;
        else if ((flags & SurfboardEntity.FLAG_BARREL) != 0) targetCrouch = 0.85f;
        else targetCrouch = Math.min(0.45f, 0.15f + v.speed * 0.4f);
        // A half-charged jump (0.5) pushes the crouch to at least 0.7; this raises the crouch and
        // never lowers it.
        if (own && s.jumpCharge > 0) targetCrouch = Math.max(targetCrouch, 0.4f + s.jumpCharge * 0.6f);
        if (airborne) targetCrouch = Math.max(targetCrouch, 0.55f);
        v.crouch += (targetCrouch - v.crouch) * 0.25f;

        // --- prone blend & hang ten ---
        v.prone += ((prone ? 1f : 0f) - v.prone) * 0.22f;
        v.hangTen += (((flags & SurfboardEntity.FLAG_HANG_TEN) != 0 ? 1f : 0f) - v.hangTen) * 0.12f;

        // --- arm cycle ---
        if (prone && (v.speed > 0.02f || (own && SurfClient.paddleHeld()))) {
            // paddle only ever grows, acting as a phase counter for the arm cycle while prone and
            // moving or while the paddle key is held.
            v.paddle += 0.32f;
        }
        // stoked falls by 0.03 per tick and stops at 0, so a full 1 fades out in about 34 ticks.
        v.stoked = Math.max(0f, v.stoked - 0.03f);

        // --- flips & grabs ---
        if (own) {
            // The owning client copies physics values directly, with no easing.
            v.flip = s.flip;
            v.kick = s.kick;
        } else {
            float targetFlip = b.syncedFlip();
            // Easing through wrapDegrees turns the flip along the shorter arc, covering half the
            // remaining angle each tick.
            v.flip += Mth.wrapDegrees(targetFlip - v.flip) * 0.5f;
            // While FLAG_KICKFLIP is set, kick grows 38° per tick. Otherwise it eases back to 0 at
            // 40% per tick.
            if ((flags & SurfboardEntity.FLAG_KICKFLIP) != 0) v.kick += 38f;
            else v.kick += Mth.wrapDegrees(0f - v.kick) * 0.4f;
        }
        Grab grab = b.grab();
        // The ordinal is stored even for NONE, while grab fades the pose in and out at 35% per
        // tick.
        v.grabType = grab.ordinal();
        v.grab += ((grab != Grab.NONE ? 1f : 0f) - v.grab) * 0.35f;

        // --- biome tint sample ---
        cd.biomeTimer--;
        // Biome colour is resampled every 40 ticks. If the block is not loaded, the previous
        // colour stays.
        if (cd.biomeTimer <= 0) {
            cd.biomeTimer = 40;
            BlockPos bp = b.blockPosition();
            if (level.isLoaded(bp)) cd.biomeWater = BiomeColors.getAverageWaterColor(level, bp);
        }

        // --- ride trail ---
        if ((flags & SurfboardEntity.FLAG_SKY_SURF) != 0 && b.isVehicle()) {
            // A trail point is added each tick only while sky surfing with a rider, stamped with
            // the game time.
            cd.trail.addLast(new BoardClientData.TrailPoint(b.getX(), b.getY(), b.getZ(), yaw, level.getGameTime()));
        }
        // Points older than 70 ticks are pruned on every tick, whatever the flags, so the trail
        // drains after sky surfing ends.
        while (!cd.trail.isEmpty() && level.getGameTime() - cd.trail.peekFirst().time() > 70) {
            cd.trail.removeFirst();
        }

        // Everything below runs only with a rider, so the sound cooldowns do not count down on an
        // empty board.
        if (!b.isVehicle()) return;

        effects(b, level, cd, v, flags, type, r, hx, hz, airborne, onWave);
        sounds(b, level, cd, v, flags, type, r, own);
    }

    private static void effects(SurfboardEntity b, ClientLevel level, BoardClientData cd, BoardVisuals v,
                                int flags, BoardType type, RandomSource r, float hx, float hz,
                                boolean airborne, boolean onWave) {
        // particleDensity scales both the spray count and the chances of the occasional particles
        // below.
        double density = SurfConfig.VALUES.particleDensity;
        double x = b.getX(), y = b.getY(), z = b.getZ();
        float speed = v.speed;

        // rooster tail / spray off the tail when skimming
        boolean skimming = !airborne && (onWave || b.isInWater()
                || level.getFluidState(b.blockPosition()).isSource()
                || !level.getFluidState(b.blockPosition().below()).isEmpty());
        // Spray needs surface contact: on a sampled wave, in water, on a source block, or above
        // any fluid. It also needs a speed above 0.08.
        if (skimming && speed > 0.08f) {
            float spray = (float) (density * (speed * 0.8f + Math.abs(v.turnRate) * 0.08f));
            // Fractional counts round at random: a spray of 2.4 yields 2 particles, plus a third
            // 40% of the time. The loop below caps the count at 6.
            int n = (int) spray + (r.nextFloat() < (spray % 1f) ? 1 : 0);
            // side is +1 when turning one way and -1 otherwise, including at a turn rate of zero;
            // it throws spray to the outside of the carve.
            float side = v.turnRate > 0 ? 1f : -1f;
            // Turns sharper than 4 switch the plain splash for sea spray.
            ParticleOptions sprayParticle = Math.abs(v.turnRate) > 4 ? SurfParticles.SEA_SPRAY.get()
                    : ParticleTypes.SPLASH;
            for (int i = 0; i < Math.min(n, 6); i++) {
                // Each particle starts 0.4 to the side and 0.3 to 0.9 behind the board, along the
                // heading.
                double ox = -hz * side * 0.4 - hx * (0.3 + r.nextDouble() * 0.6);
                double oz = hx * side * 0.4 - hz * (0.3 + r.nextDouble() * 0.6);
                double out = 0.05 + Math.abs(v.turnRate) * 0.01;
                ParticleOptions particle = sprayParticle;
                ParticleOptions mod = PhysicsModCompat.splashParticle(0);
                // When the compat layer supplies a splash particle, each particle swaps to it with
                // 30% chance.
                if (mod != null && r.nextFloat() < 0.3f) particle = mod;
                level.addParticle(particle,
                        x + ox, y + 0.05, z + oz,
                        -hz * side * out + (r.nextDouble() - 0.5) * 0.05,
                        0.08 + speed * 0.2,
                        hx * side * out + (r.nextDouble() - 0.5) * 0.05);
            }
            if (r.nextFloat() < density * speed * 1.4f) {
                level.addParticle(SurfParticles.FOAM.get(),
                        x - hx * 1.2, y + 0.02, z - hz * 1.2, 0, 0.01, 0);
            }
            // push wakes into the PhysicsMod ocean along the board's path
            if (PhysicsModCompat.oceanActive(level) && !Double.isNaN(cd.lastRippleX)) {
                float str = Math.min(2.0f, 0.8f + speed * 1.2f);
                PhysicsModCompat.wake(level, x - hx * 0.9, y, z - hz * 0.9, 0.6f + speed * 0.8f, str);
                double mx = (cd.lastRippleX + x) * 0.5, mz = (cd.lastRippleZ + z) * 0.5;
                PhysicsModCompat.wake(level, mx - hx * 0.9, y, mz - hz * 0.9, 0.6f + speed * 0.8f, str);
            }
            cd.lastRippleX = x;
            cd.lastRippleZ = z;
        } else {
            // Only X carries the NaN marker; the check above reads X alone.
            cd.lastRippleX = Double.NaN;
        }

        // seafoam rolls over the deck inside a barrel
        if (v.inBarrel && r.nextFloat() < density * 0.8f) {
            level.addParticle(SurfParticles.SEA_SPRAY.get(),
                    x + (r.nextDouble() - 0.5) * 3.0, y + 1.0 + r.nextDouble() * 1.5,
                    z + (r.nextDouble() - 0.5) * 3.0, hx * 0.1, 0.02, hz * 0.1);
        }

        // jet exhaust
        if ((flags & SurfboardEntity.FLAG_JET) != 0) {
            level.addParticle(ParticleTypes.CLOUD, x - hx * 1.4, y + 0.1, z - hz * 1.4,
                    -hx * 0.1, 0.02, -hz * 0.1);
            level.addParticle(ParticleTypes.BUBBLE, x - hx * 1.3, y - 0.1, z - hz * 1.3,
                    -hx * 0.2, 0.05, -hz * 0.2);
            if (r.nextFloat() < 0.5f)
                level.addParticle(ParticleTypes.FLAME, x - hx * 1.35, y + 0.05, z - hz * 1.35,
                        -hx * 0.05, 0, -hz * 0.05);
        }
        // rainbow trail: always with the flag, sometimes on aurora boards
        if ((flags & SurfboardEntity.FLAG_AURORA) != 0 || type == BoardType.AURORA) {
            // With the flag set, two rainbow particles appear each tick; aurora boards without the
            // flag get them 30% of the time.
            if ((flags & SurfboardEntity.FLAG_AURORA) != 0 || r.nextFloat() < 0.3f) {
                for (int i = 0; i < 2; i++) {
                    level.addParticle(SurfParticles.RAINBOW.get(),
                            x - hx * (0.8 + r.nextDouble()), y + 0.15 + r.nextDouble() * 0.4,
                            z - hz * (0.8 + r.nextDouble()),
                            (r.nextDouble() - 0.5) * 0.04, 0.02, (r.nextDouble() - 0.5) * 0.04);
                }
            }
        }
        if (type == BoardType.MAGMA && r.nextFloat() < 0.4f) {
            level.addParticle(SurfParticles.EMBER.get(),
                    x + (r.nextDouble() - 0.5) * 1.5, y + 0.1, z + (r.nextDouble() - 0.5) * 1.5,
                    0, 0.05, 0);
        }

        // droplets flicked off the tail
        if ((flags & SurfboardEntity.FLAG_GLIDE) != 0 && r.nextFloat() < 0.7f) {
            level.addParticle(SurfParticles.DROPLET.get(),
                    x - hx * 1.0, y + 0.05, z - hz * 1.0, -hx * 0.1, 0.1, -hz * 0.1);
        }
        // ring of bubble pops around the rider
        if ((flags & SurfboardEntity.FLAG_RIPTIDE) != 0) {
            for (int i = 0; i < 3; i++) {
                // Three points spaced 2.1 radians apart turn 0.9 radians per game tick around the
                // rider, centred 0.9 above the board.
                double ang = level.getGameTime() * 0.9 + i * 2.1;
                level.addParticle(ParticleTypes.BUBBLE_POP,
                        x + Math.cos(ang) * 0.8, y + 0.9 + Math.sin(ang) * 0.8, z + Math.sin(ang) * 0.8,
                        0, 0, 0);
            }
            level.addParticle(SurfParticles.SEA_SPRAY.get(), x, y + 0.2, z, -hx * 0.2, 0.05, -hz * 0.2);
        }
        // spray behind the tail
        if ((flags & SurfboardEntity.FLAG_TOW) != 0) {
            level.addParticle(SurfParticles.SEA_SPRAY.get(),
                    x - hx * 1.5, y + 0.1, z - hz * 1.5, -hx * 0.2, 0.08, -hz * 0.2);
        }
        // the surge froth climbing the stern
        if (b.surgeHeight > 0.2f && r.nextFloat() < density * 0.9f) {
            // The froth moves further back as the surge grows: a surge of 2 places it 2.2 blocks
            // behind, plus up to half a block of jitter.
            double back = 1.0 + b.surgeHeight * 0.6;
            level.addParticle(SurfParticles.SEA_SPRAY.get(),
                    x - hx * back + (r.nextDouble() - 0.5), y + 0.3,
                    z - hz * back + (r.nextDouble() - 0.5), hx * 0.08, 0.06, hz * 0.08);
        }
        // drips falling from under the board
        if ((flags & SurfboardEntity.FLAG_SKY_SURF) != 0 && r.nextFloat() < density * 0.9f) {
            level.addParticle(SurfParticles.DROPLET.get(),
                    x - hx * 0.8 + (r.nextDouble() - 0.5), y - 0.15,
                    z - hz * 0.8 + (r.nextDouble() - 0.5), 0, -0.05, 0);
        }
    }

    private static void sounds(SurfboardEntity b, ClientLevel level, BoardClientData cd, BoardVisuals v,
                               int flags, BoardType type, RandomSource r, boolean own) {
        Minecraft mc = Minecraft.getInstance();
        // Cooldowns count sounds calls, which happen only on ridden ticks.
        if (cd.carveSoundCooldown > 0) cd.carveSoundCooldown--;
        if (cd.paddleSoundCooldown > 0) cd.paddleSoundCooldown--;

        // hard carve chirp
        if (!v.airborne && Math.abs(v.turnRate) > 5 && v.speed > 0.3f && cd.carveSoundCooldown <= 0) {
            // The chirp fires at most every 8 ridden ticks.
            cd.carveSoundCooldown = 8;
            level.playLocalSound(b.getX(), b.getY(), b.getZ(), SurfSounds.BOARD_CARVE.get(),
                    SoundSource.PLAYERS, 0.5f + Math.min(0.6f, v.speed), 0.9f + r.nextFloat() * 0.3f, false);
        }
        // paddle slap
        if ((flags & SurfboardEntity.FLAG_PRONE) != 0 && v.speed > 0.05f && cd.paddleSoundCooldown <= 0) {
            cd.paddleSoundCooldown = 11;
            level.playLocalSound(b.getX(), b.getY(), b.getZ(), SurfSounds.BOARD_PADDLE.get(),
                    SoundSource.PLAYERS, 0.4f, 0.9f + r.nextFloat() * 0.3f, false);
        }
        // barrel rush loop
        if (own && v.inBarrel && !(cd.barrelSound instanceof BoardLoopSound)) {
            BoardLoopSound snd = new BoardLoopSound(b, SurfSounds.BARREL_RUSH.get(), board -> board.visuals.inBarrel, 1f, 0.8f);
            cd.barrelSound = snd;
            mc.getSoundManager().play(snd);
        } else if (cd.barrelSound instanceof BoardLoopSound snd && snd.isStopped()) {
            cd.barrelSound = null;
        }
        // jet loop
        if ((flags & SurfboardEntity.FLAG_JET) != 0 && !(cd.jetSound instanceof BoardLoopSound)) {
            BoardLoopSound snd = new BoardLoopSound(b, SurfSounds.ABILITY_JET.get(),
                    board -> (board.localFlags() & SurfboardEntity.FLAG_JET) != 0, 0.8f, 1.1f);
            cd.jetSound = snd;
            mc.getSoundManager().play(snd);
        } else if (cd.jetSound instanceof BoardLoopSound snd && snd.isStopped()) {
            cd.jetSound = null;
        }
    }

    /** One-shot effect bursts keyed by entity event id. */
    public static void event(SurfboardEntity b, byte id) {
        if (!(b.level() instanceof ClientLevel level)) return;
        RandomSource r = level.getRandom();
        double x = b.getX(), y = b.getY(), z = b.getZ();
        // The wipeout event gives the same splash for every board type. Every other id falls through
        // to the board's ability, and the id is not examined further.
        if (id == SurfboardEntity.EVENT_WIPEOUT) {
            // Thirty sea-spray particles spread over a 2-by-2 area, flying upward at 0.15 to 0.4.
            for (int i = 0; i < 30; i++) {
                level.addParticle(SurfParticles.SEA_SPRAY.get(), x + (r.nextDouble() - 0.5) * 2,
                        y + 0.3, z + (r.nextDouble() - 0.5) * 2,
                        (r.nextDouble() - 0.5) * 0.3, 0.15 + r.nextDouble() * 0.25, (r.nextDouble() - 0.5) * 0.3);
            }
            if (PhysicsModCompat.oceanActive(level)) PhysicsModCompat.ripple(level, x, y, z, 2.5f, 1.8f);
            return;
        }
        // Any id other than a wipeout picks its burst from the board type's ability.
        BoardAbility ability = b.boardType().ability;
        switch (ability) {
            case ERUPTION -> {
                for (int i = 0; i < 40; i++) {
                    level.addParticle(r.nextBoolean() ? ParticleTypes.LAVA : SurfParticles.EMBER.get(),
                            x, y + 0.2, z,
                            (r.nextDouble() - 0.5) * 0.6, 0.3 + r.nextDouble() * 0.5, (r.nextDouble() - 0.5) * 0.6);
                }
                level.addParticle(ParticleTypes.EXPLOSION, x, y + 0.5, z, 0, 0, 0);
            }
            case AURORA_BURST -> {
                for (int i = 0; i < 60; i++) {
                    double ang = r.nextDouble() * Math.PI * 2;
                    double sp = 0.2 + r.nextDouble() * 0.5;
                    level.addParticle(SurfParticles.RAINBOW.get(), x, y + 1.0, z,
                            Math.cos(ang) * sp, (r.nextDouble() - 0.3) * 0.4, Math.sin(ang) * sp);
                }
            }
            case UPDRAFT -> {
                for (int i = 0; i < 30; i++) {
                    level.addParticle(ParticleTypes.GUST,
                            x + (r.nextDouble() - 0.5) * 2, y + r.nextDouble(), z + (r.nextDouble() - 0.5) * 2,
                            0, 0.2, 0);
                }
            }
            // These abilities share one spray burst, plus a smaller ripple than the wipeout's when
            // the ocean is active.
            case RIPTIDE, TOW_IN, SNAP, TWIN_GLIDE, CALL_SWELL -> {
                for (int i = 0; i < 24; i++) {
                    level.addParticle(SurfParticles.SEA_SPRAY.get(), x + (r.nextDouble() - 0.5) * 1.5,
                            y + 0.2, z + (r.nextDouble() - 0.5) * 1.5,
                            (r.nextDouble() - 0.5) * 0.3, 0.1 + r.nextDouble() * 0.2, (r.nextDouble() - 0.5) * 0.3);
                }
                if (PhysicsModCompat.oceanActive(level)) PhysicsModCompat.ripple(level, x, y, z, 2.0f, 1.2f);
            }
            case SEA_SURGE, SKY_SURF, HANG_TEN -> {
                for (int i = 0; i < 20; i++) {
                    // Sky surf shows end-rod sparks; the other two show sea spray.
                    level.addParticle(ability == BoardAbility.SKY_SURF ? ParticleTypes.END_ROD : SurfParticles.SEA_SPRAY.get(),
                            x + (r.nextDouble() - 0.5) * 1.5, y + 0.3, z + (r.nextDouble() - 0.5) * 1.5,
                            (r.nextDouble() - 0.5) * 0.1, 0.1 + r.nextDouble() * 0.1, (r.nextDouble() - 0.5) * 0.1);
                }
            }
            // Abilities not listed produce no burst.
            default -> {}
        }
    }
}
