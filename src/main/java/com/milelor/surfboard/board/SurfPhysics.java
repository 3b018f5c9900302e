package com.milelor.surfboard.board;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveMath;
import com.milelor.surfboard.wave.WaveRegistry;
import com.milelor.surfboard.wave.WaveSample;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Board physics: riding the water surface, paddling, drag, wave catch and
 * ride-out, the ollie, airtime with tricks, barrels, the abilities, and
 * wipeout rolls.
 *
 * <p>Rare events (catch, launch, landing, wipeout, an ability firing) are
 * reported through {@link Listener}.
 */
public final class SurfPhysics {

    private SurfPhysics() {
    }

    //region events

    /** Rare gameplay events. */
    public interface Listener {
        /** A wave was caught. */
        default void onCatch(SurfboardEntity b, WaveSample w) { }
        /** The board just left the surface. */
        default void onLaunch(SurfboardEntity b) { }
        /** Landed after airtime. {@code clean} = tidy landing; {@code airMax} = drop height from the peak. */
        default void onLand(SurfboardEntity b, State s, boolean clean, double airMax) { }
        /** Wipeout. Reason: wall | whitewater | pearl | closeout | landing. */
        default void onWipeout(SurfboardEntity b, String reason) { }
        /** A special ability fired. */
        default void onAbility(SurfboardEntity b, BoardAbility a) { }
    }
    /**
     * The default listener ignores every event. Replacing this static field redirects events for
     * all boards.
     */
    public static Listener listener = new Listener() {};

    public static final double GRAVITY = 0.062;
    private static final double SLOPE_GRAVITY = 0.058;
    private static final double PADDLE_SPEED = 0.155;
    private static final double PADDLE_ACCEL = 0.026;

    //endregion

    //region state

    /** Per-ride physics state. */
    public static final class State {
        public boolean airborne;
        public int airTicks;
        /** Rotation about the board vertical axis. */
        public float airSpin;
        public double airPeakY;
        /** Smoothed yaw rate used for input steering. */
        public float yawRate;

        public double vyPrev;
        public float jumpCharge;
        public boolean jumpHeld;
        public boolean abilityHeld;

        public boolean onWave;        // on a wavefront face this tick
        public boolean onFluid;       // any water under us
        public boolean inBarrel;
        public int barrelTicks;
        public boolean hadWaveLastTick;
        public final WaveSample wave = new WaveSample();

        /** Packed state flags, sent to the server when they change. */
        public int flags;
        /**
         * Starts at -1, which never equals a packed word, so the first ridden client tick always
         * counts as a change.
         */
        public int sentFlags = -1;
        public int flagSendTimer;

        public double skyBaseY;   // surface height of the sky column
        public int wipeoutGrace;  // ticks until a new wipeout can trigger

        public float speed; // horizontal speed

        public int snapTicks;
        public float snapStep;
        public int glideTicks;
        public int towTicks;
        public int riptideTicks;
        public int auroraTicks;
        public boolean jetting;
        public boolean tuck;
        public boolean prone;
        public int paddleTicks;

        /** Accumulated air spin for the trick camera. */
        public float viewSpin;
        public double lastHorizontalSpeed;

        // Trick rotation state (degrees)
        public float flip;           // front/back flip angle (pitch)
        public float flipRate;       // current flip angular velocity
        public float flipTotal;      // absolute total rotation
        public float kick;           // kickflip angle (roll)
        public float kickTarget;     // where a kickflip flick targets
        public int kickflips;
        public boolean kickflipping;
        public boolean trickHeld;
        public int trickHeldTicks;
        public Grab grab = Grab.NONE;
        public int grabTicks;
        public Grab bestGrab = Grab.NONE;
        public int bestGrabTicks;

        public float takeoffYaw;

        /**
         * Setting `kickTarget` to `kick` cancels any queued flick so a new airtime starts without
         * one.
         */
        void resetAir() {
            airSpin = 0;
            flipRate = flipTotal = 0;
            kickTarget = kick;
            kickflips = 0;
            kickflipping = false;
            grab = Grab.NONE; grabTicks = 0; bestGrab = Grab.NONE; bestGrabTicks = 0;
            trickHeld = false; trickHeldTicks = 0;
        }

        void onDismount(SurfboardEntity b) {
            airborne = false;
            airTicks = 0;
            airSpin = 0;
            flags = 0;
            sentFlags = -1;
            inBarrel = false;
            barrelTicks = 0;
            jumpCharge = 0;
            jumpHeld = false;
            jetting = false;
            snapTicks = 0;
            resetAir();
        }
    }
    //endregion

    //region surface sampling

    /**
     * One sampled frame of the surface under a point, all fields caller-owned
     * (no boxing). Two of these live per thread: "here" and "a step ahead".
     */
    static final class Env {
        double y = Double.NaN;
        float gradX, gradZ;     // water surface gradient
        float velX, velZ;       // water carry velocity
        boolean wave;
        boolean personal;       // the board's own surge wave, not a real face
        boolean sky;            // sky column surface
        boolean lava;           // a lava surface
        float collapse;

        void reset() {
            y = Double.NaN; gradX = gradZ = 0; velX = velZ = 0;
            wave = personal = sky = lava = false; collapse = 0;
        }
    }

    /**
     * Highest water surface at (wx, referenceY, wz), scanning downward from
     * just above the reference height. Skips the generated wave-water block
     * itself. Lava is only reported when {@code lavaToo}.
     */
    public static double fluidSurface(Level level, double wx, double referenceY, double wz, boolean lavaToo) {
        // The scan runs from floor(ref + 1.2) down to floor(ref - 2.6) inclusive. With ref = 64.5
        // that is y = 65 down to 61. Wave-water blocks are skipped so the generated wave is never
        // read as still water.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                Mth.floor(wx), Mth.floor(referenceY + 1.2), Mth.floor(wz));
        int floor = Mth.floor(referenceY - 2.6);
        for (int y = pos.getY(); y >= floor; y--) {
            pos.setY(y);
            FluidState fluid = level.getFluidState(pos);
            boolean hit = fluid.is(FluidTags.WATER) || (lavaToo && fluid.is(FluidTags.LAVA));
            if (hit && !level.getBlockState(pos).is(SurfContent.WAVE_WATER_BLOCK.get())) {
                return y + fluid.getHeight(level, pos);
            }
        }
        // NaN means no surface in the band. Every caller tests for it with `Double.isNaN`.
        return Double.NaN;
    }

    private static boolean isLavaAt(Level level, double wx, double y, double wz) {
        return level.getFluidState(BlockPos.containing(wx, y - 0.2, wz)).is(FluidTags.LAVA);
    }

    /**
     * Fill {@code out} with the environment at a world point. A wavefront or
     * a natural fluid both report back as a <em>surface under that exact
     * point</em>, so the rider is carried along the slope.
     *
     * <p>{@code recordWave}: only the sample at the board's current position
     * commits the sampled face into {@link State#wave}. Look-ahead samples use
     * a scratch sample so they never overwrite the face the rider is on.
     */
    static void sampleEnv(SurfboardEntity board, State s, double wx, double wz, double referenceY,
                          Env out, boolean recordWave) {
        out.reset();
        Level level = board.level();
        BoardType type = board.boardType();

        double fluidY = fluidSurface(level, wx, referenceY, wz, type.ridesLava());

        // Wavefronts next.
        WaveSample sample = recordWave ? s.wave : scratchWave();
        boolean waveHit = WaveRegistry.sample(level, wx, wz, 0f, sample);
        if (waveHit && sample.wave != null) {
            boolean lavaFace = sample.wave.waveType().isLava();
            if (lavaFace && !type.ridesLava()) {
                waveHit = false;
            } else if (referenceY < sample.surfaceY - 3.0) {
                waveHit = false; // way below a face we aren't riding
            }
        }

        // A wave wins when there is no fluid, or when its surface is no more than 0.05 below the
        // fluid. With fluid at 63.90 and a wave at 63.86, the wave is used.
        boolean preferWave = waveHit && (Double.isNaN(fluidY) || sample.surfaceY >= fluidY - 0.05);
        if (preferWave) {
            out.y = sample.surfaceY;
            out.gradX = sample.gradX;
            out.gradZ = sample.gradZ;
            out.velX = sample.waterVelX;
            out.velZ = sample.waterVelZ;
            out.wave = true;
            out.collapse = sample.collapse;
            out.lava = sample.wave != null && sample.wave.waveType().isLava();
        } else if (!Double.isNaN(fluidY)) {
            out.y = fluidY;
            out.lava = type.ridesLava() && isLavaAt(level, wx, fluidY, wz);
            // Gentle vanilla water current so a still ride still drifts naturally.
            FluidState fs = level.getFluidState(BlockPos.containing(wx, fluidY - 0.1, wz));
            var flow = fs.getFlow(level, BlockPos.containing(wx, fluidY - 0.1, wz));
            out.velX = (float) flow.x * 0.06f;
            out.velZ = (float) flow.z * 0.06f;
        }

        // Surge wave under the board.
        if (board.surgeHeight > 0.05f && !Double.isNaN(out.y) && !out.wave) {
            WaveMath.Slice slice = SURGE_SLICE.get();
            slice.h = board.surgeHeight;
            slice.k = 0.72f;
            slice.curl = 0.3f;
            slice.collapse = 0.0f;
            slice.spill = 0.25f;
            slice.carry = 1.0f;
            slice.derive();
            float u = 0.34f * slice.wf;
            float sy = WaveMath.height(slice, u);
            float su = WaveMath.slope(slice, u);
            // The slope runs along the board heading.
            double yawRad = Math.toRadians(board.getYRot());
            // Heading unit vector for the game's yaw convention: yaw 0 gives (0, 1) along +Z, and
            // yaw 90 gives (-1, 0).
            float inX = (float) -Math.sin(yawRad), inZ = (float) Math.cos(yawRad);
            out.y += sy;
            out.gradX = su * inX;
            out.gradZ = su * inZ;
            out.wave = true;
            out.personal = true;
        }

        // Sky mode: a flat column surface at skyBaseY, never below the real one.
        if ((board.localFlags() & SurfboardEntity.FLAG_SKY_SURF) != 0 && board.isVehicle()) {
            // With no real surface the floor becomes -1e9, so the sky base always wins. The face
            // data is cleared only when the sky base is at or above the real surface; a higher
            // real surface keeps its slope.
            double floor = Double.isNaN(out.y) ? -1e9 : out.y;
            out.y = Math.max(s.skyBaseY, floor);
            if (s.skyBaseY >= floor) {
                out.gradX = out.gradZ = out.velX = out.velZ = 0;
                out.wave = out.personal = false;
            }
            out.sky = true;
        }
    }

    private static final ThreadLocal<Env> ENV_HERE = ThreadLocal.withInitial(Env::new);
    private static final ThreadLocal<Env> ENV_AHEAD = ThreadLocal.withInitial(Env::new);
    private static final ThreadLocal<WaveSample> SCRATCH_WAVE = ThreadLocal.withInitial(WaveSample::new);
    private static final ThreadLocal<WaveMath.Slice> SURGE_SLICE = ThreadLocal.withInitial(WaveMath.Slice::new);

    private static WaveSample scratchWave() {
        return SCRATCH_WAVE.get();
    }
    //endregion

    //region the tick

    /**
     * One board physics tick, mutating the entity in place. Unridden boards
     * coast on wave energy alone.
     */
    public static void tick(SurfboardEntity board, BoardInput input) {
        State s = board.phys;
        BoardType type = board.boardType();
        Level level = board.level();
        boolean ridden = board.getControllingPassenger() != null;
        boolean client = level.isClientSide();

        tickTimers(board, s);

        // Ability press: fires once per press; the client reports it.
        s.jetting = ridden && type.ability == BoardAbility.JET_BOOST && input.ability();
        if (ridden && input.ability() && !s.abilityHeld && type.ability != BoardAbility.JET_BOOST) {
            if (board.tryUseAbility()) {
                listener.onAbility(board, type.ability);
                if (client) {
                    BoardActionPayload.send(board, BoardActionPayload.ACTION_ABILITY, 0);
                }
            }
        }
        s.abilityHeld = ridden && input.ability();

        Vec3 motion = board.getDeltaMovement();
        double vx = motion.x, vy = motion.y, vz = motion.z;
        double bx = board.getX(), by = board.getY(), bz = board.getZ();
        float yaw = board.getYRot();
        double speedH = Math.sqrt(vx * vx + vz * vz);

        // Sky mode: jump raises the column, sprint lowers it.
        if ((s.flags & SurfboardEntity.FLAG_SKY_SURF) != 0 && ridden) {
            if (input.jump()) s.skyBaseY += 0.16;
            if (input.sprint()) s.skyBaseY -= 0.20;
            // Keeps the sky column 2 blocks below the world's maximum height.
            s.skyBaseY = Math.min(s.skyBaseY, level.getMaxY() - 2);
        }

        // `ENV_HERE` and `ENV_AHEAD` are separate because `env` is still read after the look-ahead
        // sample fills `ahead` (barrel, `onWave`, paddling flags). Sharing one buffer would overwrite
        // the current frame.
        Env env = ENV_HERE.get();
        sampleEnv(board, s, bx, bz, by, env, true);
        boolean onSurface = !Double.isNaN(env.y);
        s.onFluid = onSurface;

        //region steering
        if (ridden) {
            // Turn rate runs from half of `turn` at rest to full at horizontal speed 0.35. At
            // 0.175 it is 75%.
            float steer = type.turn * (0.5f + 0.5f * (float) Math.min(1.0, speedH / 0.35));
            if (s.tuck) steer *= 0.75f;
            if (s.airborne) {
                // No spin while the trick key is held before a grab is picked.
                boolean grabbing = input.trick() && s.grab == Grab.NONE;
                float airSteer = grabbing ? 0 : ((input.right() ? type.spin : 0) - (input.left() ? type.spin : 0));
                // First-order smoothing: 30% of the gap to the wanted spin rate per tick.
                s.yawRate += (airSteer - s.yawRate) * 0.3f;
                s.airSpin += s.yawRate;
                airTricks(s, input);
            } else if (s.snapTicks > 0) {
                s.yawRate = s.snapStep; // snapped around, can't steer back
            } else if (input.mouseSteer()) {
                // Smooth pursuit of the camera heading: the board carves toward
                // where you're looking and settles once it arrives.
                float diff = Mth.wrapDegrees(input.targetYaw() - yaw);
                // Carves at 38% of the remaining angle, capped at the steer rate. A 10° gap asks
                // for 3.8° this tick.
                float steerCmd = Mth.clamp(diff * 0.38f, -steer, steer);
                // A/D still lean the board on top of carving.
                if (input.left()) steerCmd -= steer * 0.55f;
                if (input.right()) steerCmd += steer * 0.55f;
                s.yawRate += (steerCmd - s.yawRate) * 0.6f;
            } else {
                float want = (input.right() ? steer : 0) - (input.left() ? steer : 0);
                s.yawRate += (want - s.yawRate) * 0.35f;
            }
        } else {
            s.yawRate *= 0.85f;
        }
        float spunThisTick = s.yawRate;
        yaw += s.yawRate;
        board.setYRot(Mth.wrapDegrees(yaw));
        if (s.airborne && ridden && client && SurfConfig.VALUES.trickCamera
                && Math.abs(spunThisTick) > 0.01f) {
            s.viewSpin += spunThisTick;
        }
        //endregion

        double yawRad = Math.toRadians(board.getYRot());
        double hx = -Math.sin(yawRad), hz = Math.cos(yawRad);

        //region ride or fly
        // Riding while within a band around the surface and not airborne.
        boolean ridingNow = !s.airborne && onSurface && by <= env.y + 0.8 && by >= env.y - 1.6;
        if (onSurface && !s.airborne && by < env.y - 1.6) {
            // Dropped well below the surface: float back up toward it.
            ridingNow = false;
            // Rises at 25% of the gap per tick, at most 0.3. A 2-block gap gives 0.3. `ridingNow`
            // is false, so the off-water branch then subtracts gravity from this value.
            vy = Math.min(0.3, (env.y - by) * 0.25);
        }

        double dy;
        if (ridingNow) {
            if (s.airTicks > 0) s.airTicks = 0;

            // Work in the frame moving with the water.
            double waterVx = env.velX, waterVz = env.velZ;
            // Grip, thrust and drag act on velocity relative to the water. Water carry is added
            // back at `nvx`/`nvz`, so a current drifts a coasting board without being damped.
            double rvx = vx - waterVx, rvz = vz - waterVz;
            double rSpeed = Math.sqrt(rvx * rvx + rvz * rvz);

            // Grip: turn the relative velocity toward the board heading,
            // rate-limited; the limit grows with speed.
            if (rSpeed > 1e-4) {
                double fwdDot = (rvx * hx + rvz * hz) / rSpeed;
                // Aligns with the reversed heading only when clearly moving backward (cosine below
                // -0.1). Small sideways slips still pull toward the nose.
                double targetSign = fwdDot >= -0.1 ? 1 : -1;
                double targetX = hx * targetSign, targetZ = hz * targetSign;
                double cos = Mth.clamp((rvx * targetX + rvz * targetZ) / rSpeed, -1.0, 1.0);
                double angle = Math.acos(cos);
                // The turn limit is `grip` × 32° scaled from 35% when still up to 100% at relative
                // speed 0.25. With grip 1 and speed 0.125 it is 32 × 0.675 ≈ 21.6°.
                double maxTurn = Math.toRadians(type.grip * 32) * (0.35 + 0.65 * Math.min(1.0, rSpeed / 0.25));
                double rotate = Math.min(angle, maxTurn);
                double cross = rvx * targetZ - rvz * targetX;
                // The sign of the 2D cross product picks the rotation direction that closes the
                // angle to the target heading.
                double dir = cross > 0 ? 1 : -1;
                double cosRot = Math.cos(rotate * dir), sinRot = Math.sin(rotate * dir);
                double nx = rvx * cosRot - rvz * sinRot, nz = rvx * sinRot + rvz * cosRot;
                // Cutting has a small energy cost.
                double carry = 1.0 - 0.16 * (rotate / (Math.PI / 2));
                rvx = nx * carry;
                rvz = nz * carry;
            }

            // Paddling: the paddle key without forward, away from a wave.
            // Strokes pulse the acceleration.
            boolean paddling = ridden && input.paddle() && !input.forward() && !env.wave;
            s.paddleTicks = paddling ? s.paddleTicks + 1 : 0;

            // Thrust: forward or paddling accelerates along the heading, up to a cap.
            if (ridden && (input.forward() || paddling) && s.snapTicks <= 0) {
                double accel = type.accel * (env.wave ? 1.25 : 1.0)
                        * (input.sprint() ? 1.45 : 1.0);
                double along = rvx * hx + rvz * hz;
                double cap = env.wave ? type.topSpeed * type.waveSpeed * 1.5 : type.topSpeed;
                cap *= input.sprint() ? 1.25 : 1.0;
                if (s.glideTicks > 0) {
                    cap *= 1.3;
                    accel *= 1.3;
                }
                if (paddling) {
                    // The stroke factor pulses between 0.55 and 1.3. The sine's negative half is
                    // clamped to 0, and one period is about 19.6 ticks.
                    float stroke = 0.55f + 0.75f * Math.max(0f, Mth.sin(s.paddleTicks * 0.32f));
                    accel = PADDLE_ACCEL * stroke;
                    cap = PADDLE_SPEED;
                    // Can't paddle faster than the incoming wave you're heading with.
                    SurfWaveEntity under = WaveRegistry.incoming(level, bx, bz, type.ridesLava() && env.lava);
                    // When heading within about 72° of the incoming wave's direction (dot above
                    // 0.3), paddling is capped at 80% of the wave speed.
                    if (under != null && hx * under.dirX() + hz * under.dirZ() > 0.3) {
                        cap = Math.min(cap, under.params().speed() * 0.8);
                    }
                }
                // Thrust is only added below the cap; it never brakes a board already faster.
                if (along < cap) {
                    rvx += hx * accel;
                    rvz += hz * accel;
                }
            }
            if (ridden && input.back()) {
                rvx *= 0.92;
                rvz *= 0.92;
            }
            if (s.jetting) {
                double along = rvx * hx + rvz * hz;
                if (along < 1.25) {
                    rvx += hx * 0.032;
                    rvz += hz * 0.032;
                }
            }
            if (s.towTicks > 0) {
                double along = rvx * hx + rvz * hz;
                if (along < 0.95) {
                    rvx += hx * 0.045;
                    rvz += hz * 0.045;
                }
            }
            if (s.riptideTicks > 0) {
                double along = rvx * hx + rvz * hz;
                // Riptide closes half the gap to 1.25 along the heading each tick. From 0.45 it
                // adds 0.40.
                rvx += hx * Math.max(0, 1.25 - along) * 0.5;
                rvz += hz * Math.max(0, 1.25 - along) * 0.5;
            }

            // The board's own surge wave pushes it gently forward.
            if (env.personal) {
                double along = rvx * hx + rvz * hz;
                if (along < 0.74) {
                    rvx += hx * 0.018;
                    rvz += hz * 0.018;
                }
            }

            // Drag: heavier in whitewater, lighter while gliding, tucked or in Hang Ten.
            double drag = type.drag * (env.collapse > 0.5 ? 1.9 : 1.0)
                    * (s.glideTicks > 0 ? 0.3 : 1.0) * (s.tuck ? 0.75 : 1.0)
                    * ((s.flags & SurfboardEntity.FLAG_HANG_TEN) != 0 ? 0.85 : 1.0);
            // An unridden board replaces the type's drag with a flat 6% loss.
            if (!ridden) drag = 0.06;
            rvx *= (1.0 - drag);
            rvz *= (1.0 - drag);

            double nvx = rvx + waterVx;
            double nvz = rvz + waterVz;

            // Real surface gradient pulls us down (or pushes up a rising face).
            // The board's own surge wave has no slope pull.
            if (!env.personal) {
                nvx -= env.gradX * SLOPE_GRAVITY;
                nvz -= env.gradZ * SLOPE_GRAVITY;
            }

            // Wavefront carry: actively catch and hold wave speed so the board
            // sticks to the face.
            if (env.wave && !env.personal && s.wave.wave != null) {
                WaveSample w = s.wave;
                double along = nvx * w.dirX + nvz * w.dirZ;
                double facing = hx * w.dirX + hz * w.dirZ;
                double target = w.speed * w.carry * type.waveCatch
                        * (input.paddle() ? 1.3 : (input.forward() ? 1.12 : 1.0));
                // Catches only when slower than the target and not facing back into the wave
                // (facing > -0.25). The rate grows with facing: at facing 0.75 and carry 1 it
                // closes 9% of the gap per tick.
                if (along < target && facing > -0.25) {
                    double catchRate = 0.09 * w.carry * Math.max(0, facing + 0.25)
                            * (ridden ? 1.0 : 0.6);
                    nvx += w.dirX * (target - along) * catchRate;
                    nvz += w.dirZ * (target - along) * catchRate;
                }
                // Fires on the tick the board first meets a wave face. `hadWaveLastTick` is set at
                // the end of each riding tick.
                if (!s.hadWaveLastTick && ridden && w.carry > 0.3) {
                    listener.onCatch(board, w);
                }
            }

            // Speed cap in world frame.
            double total = Math.sqrt(nvx * nvx + nvz * nvz);
            // The cap is only a runaway guard so a momentum chain can't escape.
            double cap = env.wave ? 1.35 * type.waveSpeed : type.topSpeed * 1.6;
            if (s.jetting || s.towTicks > 0) cap = Math.max(cap, 1.3);
            if (s.riptideTicks > 0) cap = Math.max(cap, 1.45);
            if (total > cap) {
                nvx *= cap / total;
                nvz *= cap / total;
            }

            // Sample a step ahead to decide the climb or the launch.
            Env ahead = ENV_AHEAD.get();
            sampleEnv(board, s, bx + nvx, bz + nvz, by, ahead, false);
            // With no surface one step ahead, the board sinks 0.08 instead of snapping to NaN.
            double nextY = Double.isNaN(ahead.y) ? by - 0.08 : ahead.y;
            dy = nextY - by;

            double uphill = nvx * env.gradX + nvz * env.gradZ; // own slope tangent
            // Launch at a crest: moving uphill on a real face, and rising more than 0.10 last
            // tick. The predicted rise must also be at least 0.10 smaller, meaning the face is
            // rolling over. With `vyPrev` 0.30, a launch needs `dy` below 0.20.
            boolean ollieLaunch = env.wave && !env.personal && uphill > 0.10 && s.vyPrev > 0.10
                    && dy < s.vyPrev - 0.10 && !ahead.sky;

            // Jump fires on release. In sky mode jump raises the column instead, so charging and
            // popping are disabled.
            boolean jumpRelease = ridden && s.jumpHeld && !input.jump() && (s.flags & SurfboardEntity.FLAG_SKY_SURF) == 0;
            if (ridden && input.jump() && (s.flags & SurfboardEntity.FLAG_SKY_SURF) == 0) {
                // Full charge after 16 held ticks. The pop then ranges from 0.24 to 0.54 times
                // `pop`.
                s.jumpCharge = Math.min(1f, s.jumpCharge + 1f / 16f);
            }

            if (ollieLaunch || jumpRelease) {
                double pop = jumpRelease ? (0.24 + 0.30 * s.jumpCharge) * type.pop : 0;
                double climb = ollieLaunch ? s.vyPrev * 1.08 * (s.wave.wave != null
                        && env.wave && !env.personal ? s.wave.wave.waveType().launchBoost : 1.0) : 0;
                double vUp = Math.max(climb, 0) + pop + (jumpRelease && env.wave ? 0.06 : 0);
                s.airborne = true;
                s.airTicks = 0;
                s.resetAir();
                s.takeoffYaw = board.getYRot();
                s.airPeakY = by;
                s.jumpCharge = 0;
                vy = vUp;
                dy = vUp;
                listener.onLaunch(board);
            } else if (dy < -0.7) {
                // The water under us fell away out there: release into a drop
                // from the current height.
                s.airborne = true;
                s.airTicks = 0;
                s.resetAir();
                s.takeoffYaw = board.getYRot();
                s.airPeakY = by;
                vy = 0;
                dy = 0;
            } else {
                vy = dy;
            }
            if (!ridden || !input.jump()) {
                // Charge bleeds 0.1 per tick while not held.
                if (!jumpRelease) s.jumpCharge = Math.max(0, s.jumpCharge - 0.1f);
            }

            vx = nvx;
            vz = nvz;

            // Barrel: a roof over the rider.
            boolean barrel = env.wave && s.wave.hasRoof() && s.wave.ceilingY > by + 0.9 && !s.airborne;
            s.inBarrel = barrel;
            s.barrelTicks = barrel ? s.barrelTicks + 1 : 0;
            // Tuck comes from sprint outside sky mode, or automatically when the barrel roof is
            // under 2.2 above the board.
            s.tuck = (ridden && input.sprint() && (s.flags & SurfboardEntity.FLAG_SKY_SURF) == 0) || (barrel && (s.wave.ceilingY - by) < 2.2);

            if (ridden && client && SurfConfig.VALUES.wipeouts) {
                checkRideWipeouts(board, s, type, env, speedH);
            }
            s.hadWaveLastTick = env.wave;
            s.onWave = env.wave && !env.personal && s.wave.wave != null;
        } else {
            // Off the water entirely.
            s.inBarrel = false;
            s.barrelTicks = 0;
            if (!onSurface && board.onGround() && !s.airborne) {
                // Dragged aground without ever taking off: sluggish shore dragging.
                vx *= 0.55;
                vz *= 0.55;
                if (ridden && input.forward()) {
                    vx += hx * type.accel * 0.8;
                    vz += hz * type.accel * 0.8;
                }
                vy -= GRAVITY;
            } else {
                if (!s.airborne && !onSurface) {
                    s.airborne = true;
                    s.airTicks = 0;
                    s.resetAir();
                    s.takeoffYaw = board.getYRot();
                    s.airPeakY = by;
                }
                s.airTicks++;
                s.airPeakY = Math.max(s.airPeakY, by);
                double g = GRAVITY * type.gravity;
                // Updraft softens only the descent; the climb keeps full gravity.
                if (type.ability == BoardAbility.UPDRAFT && ridden && !input.sprint() && vy < 0) {
                    g *= 0.55; // slower fall unless sprinting
                }
                vy -= g;
                vy *= 0.99; // a touch of air resistance on the drop
                vx *= 0.993;
                vz *= 0.993;
                if (s.jetting) {
                    vx += hx * 0.02;
                    vz += hz * 0.02;
                }
            }
            dy = vy;

            // Landing check against the surface at the next position.
            Env ahead = ENV_AHEAD.get();
            sampleEnv(board, s, bx + vx, bz + vz, by + vy, ahead, false);
            // Lands once the next position is within 0.05 above the surface ahead. Only a board
            // already airborne can land.
            if (!Double.isNaN(ahead.y) && (by + vy) <= ahead.y + 0.05 && s.airborne) {
                dy = ahead.y - by;
                vy = 0;
                boolean clean = true;
                // Landing sideways or mid-flip is not clean.
                double along = vx * hx + vz * hz;
                double horiz = Math.sqrt(vx * vx + vz * vz);
                if (horiz > 0.15) {
                    double cosd = along / horiz;
                    // Uses |cos|, so landing backward counts as aligned. A cosine of -0.9 gives
                    // about 26°, which is clean. Below horizontal speed 0.15 alignment is not
                    // checked.
                    double offAxis = Math.toDegrees(Math.acos(Mth.clamp(Math.abs(cosd), 0, 1)));
                    clean = offAxis < 50;
                }
                float flipAbs = Math.abs(Mth.wrapDegrees(s.flip));
                float kickAbs = Math.abs(Mth.wrapDegrees(s.kick));
                if (flipAbs > 55 || kickAbs > 50) {
                    clean = false;
                }
                // Drop height from the highest point reached to the landing surface.
                double airMax = s.airPeakY - ahead.y;
                int airTicks = s.airTicks;
                s.airborne = false;
                if (ridden && client) {
                    listener.onLand(board, s, clean, airMax);
                    if (!clean && SurfConfig.VALUES.wipeouts && airTicks > 6
                            && s.wipeoutGrace <= 0
                            && board.getRandom().nextFloat() > type.stability) {
                        wipeout(board, s, "landing");
                    }
                }
                s.airTicks = 0;
                s.resetAir();
                vx *= 0.9;
                vz *= 0.9;
            }
            s.hadWaveLastTick = false;
            s.onWave = false;
        }
        //endregion

        // Trick rotation unwinds back to clean on the ground.
        if (!s.airborne) {
            s.flip = unwind(s.flip, 0.22f);
            if (!s.kickflipping) {
                s.kick = unwind(s.kick, 0.25f);
                s.kickTarget = s.kick;
            }
        }

        s.jumpHeld = ridden && input.jump();

        // ---- apply motion -------------------------------------------------
        double oldY = board.getY();
        board.setDeltaMovement(vx, dy, vz);
        board.move(MoverType.SELF, board.getDeltaMovement());
        // Actual vertical displacement after collisions.
        s.vyPrev = board.getY() - oldY;
        // Airborne keeps the ballistic `vy`; riding stores the measured displacement instead.
        board.setDeltaMovement(vx, s.airborne ? vy : s.vyPrev, vz);
        s.speed = (float) Math.sqrt(vx * vx + vz * vz);

        // Hitting a wall at speed can wipe out.
        if (board.horizontalCollision) {
            if (ridden && client && SurfConfig.VALUES.wipeouts
                    && s.lastHorizontalSpeed > 0.5 && s.wipeoutGrace <= 0
                    && board.getRandom().nextFloat() > type.stability) {
                wipeout(board, s, "wall");
            }
            // Bleed the speed that hit the wall.
            Vec3 m = board.getDeltaMovement();
            // Keeps 30% of horizontal motion after a wall hit. The wipeout check reads the
            // previous tick's speed, since `speed` was just recomputed.
            board.setDeltaMovement(m.x * 0.3, m.y, m.z * 0.3);
        }
        s.lastHorizontalSpeed = s.speed;

        // Publish the flag word.
        if (ridden) {
            // Bits 0-2 are set elsewhere and carried through (bit 1 is sky mode, bit 2 lowers
            // drag). Bits 3-12 are rebuilt here every tick.
            int flagWord = s.flags & 0b111; // keep the low three bits
            if (s.jetting) flagWord |= SurfboardEntity.FLAG_JET;
            if (s.auroraTicks > 0) flagWord |= SurfboardEntity.FLAG_AURORA;
            if (s.inBarrel) flagWord |= SurfboardEntity.FLAG_BARREL;
            if (s.glideTicks > 0) flagWord |= SurfboardEntity.FLAG_GLIDE;
            if (s.riptideTicks > 0) flagWord |= SurfboardEntity.FLAG_RIPTIDE;
            if (s.towTicks > 0) flagWord |= SurfboardEntity.FLAG_TOW;
            if (s.airborne) flagWord |= SurfboardEntity.FLAG_AIRBORNE;
            if (s.tuck) flagWord |= SurfboardEntity.FLAG_TUCK;
            if (s.kickflipping) flagWord |= SurfboardEntity.FLAG_KICKFLIP;
            // The grab ordinal fills bits 13-15, room for 8 values.
            flagWord |= (s.grab.ordinal() & 7) << SurfboardEntity.GRAB_SHIFT;
            // The flip is sent in 22.5° steps as 4-bit two's complement in bits 16-19. 45° becomes
            // 2, and -45° becomes 14.
            int flipSteps = Math.round(Mth.wrapDegrees(s.flip) / 22.5f) & 0xF;
            flagWord |= flipSteps << SurfboardEntity.FLIP_SHIFT;
            // This is the visual prone pose only, with stricter conditions than the physics
            // paddling above.
            boolean paddling = input.paddle() && !env.wave && !s.airborne
                    && onSurface && !env.sky && !env.lava
                    && type.ability != BoardAbility.JET_BOOST && (s.flags & SurfboardEntity.FLAG_HANG_TEN) == 0;
            s.prone = paddling;
            if (paddling) flagWord |= SurfboardEntity.FLAG_PRONE;
            s.flags = flagWord;

            // The timer only counts down while a change is pending, because the `&&` stops before
            // `--flagSendTimer` when the flags equal `sentFlags`. After a send, the next change
            // waits 1 tick when airborne or 3 on the water, so bursts of flag changes are
            // throttled.
            if (client && s.flags != s.sentFlags && --s.flagSendTimer <= 0) {
                s.sentFlags = s.flags;
                s.flagSendTimer = s.airborne ? 1 : 3;
                BoardActionPayload.send(board, BoardActionPayload.ACTION_STATE, s.flags);
            }
        }
    }
    //endregion

    //region airborne tricks

    private static void airTricks(State s, BoardInput input) {
        // Grabs: hold the trick key to grab the board. A quick
        // tap (under 5 ticks) becomes a kickflip flick instead.
        if (input.trick()) {
            s.trickHeldTicks++;
            if (s.trickHeldTicks >= 5 && s.grab == Grab.NONE) {
                // Checked in order: jump, forward, back, left, right. INDY is the fallback.
                s.grab = input.jump() ? Grab.SUPERMAN
                        : input.forward() ? Grab.NOSE
                        : input.back() ? Grab.TAIL
                        : input.left() ? Grab.METHOD
                        : input.right() ? Grab.STALEFISH : Grab.INDY;
                s.grabTicks = 0;
            }
            if (s.grab != Grab.NONE) {
                s.grabTicks++;
                if (s.grabTicks > s.bestGrabTicks) {
                    s.bestGrabTicks = s.grabTicks;
                    s.bestGrab = s.grab;
                }
            }
        } else {
            // A release within 5 ticks that never became a grab is a tap. It queues one full roll,
            // leftward when left is held.
            if (s.trickHeld && s.trickHeldTicks < 5 && !s.kickflipping) {
                s.kickflipping = true;
                s.kickTarget += input.left() ? -360 : 360;
            }
            s.trickHeldTicks = 0;
            s.grab = Grab.NONE;
        }
        s.trickHeld = input.trick();

        // Animate the kickflip roll toward its target.
        if (s.kickflipping) {
            // 38° per tick, clamped to the target, so a 360° kickflip finishes in 10 ticks.
            float step = 38f * Math.signum(s.kickTarget - s.kick);
            s.kick += step;
            if ((step > 0 && s.kick >= s.kickTarget) || (step < 0 && s.kick <= s.kickTarget)) {
                s.kick = s.kickTarget;
                s.kickflipping = false;
                s.kickflips++;
            }
        }

        // Flips: sprint + forward or sprint + back spins the board; on release
        // a nearly-level board settles back.
        float want = 0;
        if (input.sprint() && input.forward()) want = 17f;
        else if (input.sprint() && input.back()) want = -17f;
        s.flipRate += (want - s.flipRate) * 0.35f;
        if (want == 0) {
            float settle = Mth.wrapDegrees(s.flip);
            // With no flip input, only a board within 70° of level is pulled back. Beyond that it
            // keeps spinning on its damped rate.
            if (Math.abs(settle) < 70) {
                s.flipRate *= 0.6f;
                s.flip -= settle * 0.12f;
            }
        }
        s.flip += s.flipRate;
        s.flipTotal += Math.abs(s.flipRate);
    }

    private static void tickTimers(SurfboardEntity board, State s) {
        if (s.wipeoutGrace > 0) s.wipeoutGrace--;
        if (s.snapTicks > 0) s.snapTicks--;
        if (s.glideTicks > 0) s.glideTicks--;
        if (s.towTicks > 0) s.towTicks--;
        if (s.riptideTicks > 0) s.riptideTicks--;
        if (s.auroraTicks > 0) s.auroraTicks--;
    }

    //endregion

    //region wipeouts

    private static void checkRideWipeouts(SurfboardEntity board, State s, BoardType type,
                                          Env env, double speedH) {
        // A stability of 0.999 or more disables ride wipeouts entirely. Only real wave faces can
        // cause one.
        if (s.wipeoutGrace > 0 || type.stability >= 0.999f) return;
        if (!env.wave || env.personal) return;
        WaveSample info = s.wave;
        float crest = info.crestHeight;
        float rideRisk = (1f - type.stability);

        // Whitewater chop near a collapsing crest.
        if (info.collapse > 0.75f && crest > 2.2f && info.u > -0.25f * crest && info.u < 1.4f * crest) {
            if (board.getRandom().nextFloat() < rideRisk * 0.05f * info.collapse) {
                wipeout(board, s, "whitewater");
                return;
            }
        }
        // A collapsing barrel.
        if (s.barrelTicks > 0 && info.collapse > 0.82f && crest > 2.5f
                && board.getRandom().nextFloat() < rideRisk * 0.30f) {
            wipeout(board, s, "closeout");
            return;
        }
        // Nose-diving fast down a steep face: the pearl.
        double down = -(info.gradX * -Math.sin(Math.toRadians(board.getYRot()))
                + info.gradZ * Math.cos(Math.toRadians(board.getYRot())));
        if (down > 1.25 && speedH > 0.55 && info.u > 0.20f * crest && crest > 2.0f
                && board.getRandom().nextFloat() < rideRisk * 0.035f) {
            wipeout(board, s, "pearl");
        }
    }

    private static float unwind(float angle, float rate) {
        float wrapped = Mth.wrapDegrees(angle);
        // Snaps to 0 within 0.35°. Otherwise it steps toward the nearest level orientation but
        // returns an unwrapped angle. A flip of 370° unwinds by 10 × 0.22 toward 360°.
        return Math.abs(wrapped) < 0.35f ? 0 : angle - wrapped * rate;
    }

    public static void wipeout(SurfboardEntity board, State s, String reason) {
        // 60 ticks of immunity before the next wipeout can trigger.
        s.wipeoutGrace = 60;
        listener.onWipeout(board, reason);
        BoardActionPayload.send(board, BoardActionPayload.ACTION_WIPEOUT, 0);
    }

    //endregion

    //region abilities

    /** Apply an ability's mechanical effect. */
    static void fireAbility(SurfboardEntity board, BoardAbility ability) {
        State s = board.phys;
        Vec3 motion = board.getDeltaMovement();
        double yawRad = Math.toRadians(board.getYRot());
        double hx = -Math.sin(yawRad), hz = Math.cos(yawRad);
        switch (ability) {
            case SNAP -> {
                s.snapTicks = ability.duration;
                // Snaps in the current turn direction at 30° per tick, at most 180° over the 6
                // ticks.
                float spin = s.yawRate >= 0 ? 1f : -1f;
                s.snapStep = 30f * spin;
            }
            case TWIN_GLIDE -> s.glideTicks = ability.duration;
            case TOW_IN -> s.towTicks = ability.duration;
            case ERUPTION -> {
                board.setDeltaMovement(motion.x + hx * 0.25, 1.05, motion.z + hz * 0.25);
                s.airborne = true;
                s.airTicks = 0;
                s.resetAir();
                s.takeoffYaw = board.getYRot();
                s.airPeakY = board.getY();
            }
            case RIPTIDE -> {
                s.riptideTicks = ability.duration;
                // Riptide replaces horizontal motion with 1.2 along the heading and keeps at least
                // a small upward drift.
                board.setDeltaMovement(hx * 1.2, Math.max(motion.y, 0.1), hz * 1.2);
            }
            case UPDRAFT -> {
                board.setDeltaMovement(motion.x, 1.20, motion.z);
                s.airborne = true;
                s.airTicks = 0;
                s.resetAir();
                s.takeoffYaw = board.getYRot();
                s.airPeakY = board.getY();
            }
            case AURORA_BURST -> {
                s.auroraTicks = ability.duration;
                board.setDeltaMovement(motion.x + hx * 0.2, motion.y, motion.z + hz * 0.2);
            }
            default -> { // JET_BOOST is continuous, handled in tick()
            }
        }
    }

    //endregion
}
