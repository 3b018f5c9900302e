package com.milelor.surfboard.client.trick;

import com.milelor.surfboard.board.BoardAbility;
import com.milelor.surfboard.board.Grab;
import com.milelor.surfboard.board.SurfPhysics;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.network.SurfAdvancements;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.wave.WaveSample;
import com.milelor.surfboard.wave.WaveType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Observes the local rider's board each client tick, reads
 * {@link SurfPhysics} events + state, and turns them into named tricks with
 * score popups, combos (banked when the chain window runs out, a new ride
 * starts, the ride ends or you wipe out), personal session stats, barrel
 * timing and advancement triggers.
 */
public final class TrickTracker implements SurfPhysics.Listener {
    public static final TrickTracker INSTANCE = new TrickTracker();
    private TrickTracker() {}

    public static final class Popup {
        public final Component text;
        public final int color;
        public final int points;
        public int age;

        Popup(Component text, int color, int points) {
            this.text = text;
            this.color = color;
            this.points = points;
        }
    }
    public final List<Popup> popups = new ArrayList<>();

    // ── Stats (session) ─────────────────────────────────────────────
    public int sessionScore, bestRide, bestCombo;
    public int rideScore, comboScore, comboMultiplier = 1, comboTimer;
    public @Nullable WaveType rideWave;
    public boolean riding;
    public int barrelTicks, bestBarrelTicks;
    public int hintTicks;

    // Proficiency: linking different manoeuvres grows the multiplier; a manoeuvre
    // type already used this ride pays less (so spamming one isn't the meta).
    private final Set<String> comboTricks = new HashSet<>();
    private final Map<String, Integer> rideRepeats = new HashMap<>();

    // ── Live wave-riding technique detection state ──────────────────
    private final ArrayDeque<Float> yawHistory = new ArrayDeque<>();
    private int noWaveTicks, floaterTicks, hangTenTicks, turnCooldown;
    private float lastYaw = Float.NaN, carveAccum;
    private int lastLateralSign;
    private int carveTicks;
    private boolean speedAwarded, firstWaveAwarded, wasInBarrel;
    private double skyStartY = Double.NaN;

    // Score palette (ARGB).
    public static final int COLOR_WAVE   = -9443073;
    public static final int COLOR_TURN   = -4655617;   // turns / technique
    public static final int COLOR_AIR    = -7558;
    public static final int COLOR_BARREL = -11337768;
    public static final int COLOR_LEGEND = -25542;
    public static final int COLOR_BAD    = -42406;

    // ── Tick driver ─────────────────────────────────────────────────
    public void tick(@Nullable SurfboardEntity local) {
        // Each popup lives 50 ticks and is dropped on the tick its age reaches 51.
        popups.removeIf(p -> ++p.age > 50);
        if (hintTicks > 0) hintTicks--;
        if (local == null) {
            if (riding) endRide();
            // NaN makes the next tick's yaw delta 0 instead of a jump from a stale heading.
            lastYaw = Float.NaN; yawHistory.clear(); wasInBarrel = false; barrelTicks = 0;
            skyStartY = Double.NaN;
            return;
        }
        SurfPhysics.State s = local.phys;
        boolean onWave = s.hadWaveLastTick && s.wave.wave != null && !s.airborne;

        // Combo banks once the chain window after the last trick runs out.
        if (comboTimer > 0 && --comboTimer == 0) bankCombo();
        if (turnCooldown > 0) turnCooldown--;

        // Ride continuity: off the wave (not airborne, not in a barrel) for
        // more than 50 ticks ends the ride.
        if (onWave || s.airborne || s.inBarrel) {
            noWaveTicks = 0;
        } else if (riding && ++noWaveTicks > 50) {
            endRide();
        }

        // Yaw history + barrel timing.
        float yaw = local.getYRot();
        // Wrapping keeps the delta within ±180, so turning from 359° to 1° reads +2, not -358.
        float dYaw = Float.isNaN(lastYaw) ? 0f : Mth.wrapDegrees(yaw - lastYaw);
        lastYaw = yaw;
        // 40 ticks covers the longest window sumYaw is asked for (30).
        yawHistory.addLast(dYaw);
        while (yawHistory.size() > 40) yawHistory.removeFirst();

        if (s.inBarrel) {
            barrelTicks++;
            // Equality fires once per tube stay, at 3 seconds of 20 ticks.
            if (barrelTicks == 60) {
                advancement(SurfAdvancements.BARRELED);
                // Three seconds in the tube on a Glow-Tide ride.
                if (rideWave == WaveType.GLOWTIDE) advancement(SurfAdvancements.GLOWTIDE);
            }
        } else if (wasInBarrel) {
            // Stays shorter than 8 ticks score nothing but still reset the counter.
            if (barrelTicks >= 8) awardBarrel(barrelTicks);
            barrelTicks = 0;
        }
        wasInBarrel = s.inBarrel;

        // Wave-face technique detection.
        if (onWave) {
            WaveSample w = s.wave;
            // 0 at the wave base (surfaceY - height) and 1 one crest height above it. Example:
            // surfaceY 70, height 4, crestHeight 4, rider at 69 gives 0.75, high enough for
            // off-the-lip. Tiny crests fall back to 0, which counts as the base.
            float heightRatio = w.crestHeight > 0.1f
                    ? (float) ((local.getY() - (w.surfaceY - w.height)) / w.crestHeight) : 0f;
            // Face direction vs direction of travel (lateral sign).
            double yawRad = Math.toRadians(yaw);
            // Minecraft yaw 0 faces +Z, so the forward vector is (-sin, cos).
            double fx = -Math.sin(yawRad), fz = Math.cos(yawRad);
            float lateral = (float) (fx * (-w.dirZ) + fz * w.dirX);
            // lateral is the facing vector dotted with the wave direction turned 90°. The dead
            // zone ignores headings nearly parallel to it.
            int lateralSign = lateral > 0.25f ? 1 : lateral < -0.25f ? -1 : 0;
            // Cutback / roundhouse: a reversal at speed with a genuine turn.
            if (turnCooldown <= 0 && s.speed > 0.3f && lateralSign != 0 && lastLateralSign != 0
                    && lateralSign != lastLateralSign) {
                float turned = sumYaw(30);
                // Yaw summed over the last 30 ticks. Below 140° neither trick is given and no
                // cooldown is set.
                if (Math.abs(turned) >= 290) {
                    award("roundhouse", 450, Component.translatable("trick.surfboard.roundhouse"), COLOR_TURN);
                    turnCooldown = 30;
                } else if (Math.abs(turned) >= 140) {
                    award("cutback", 250, Component.translatable("trick.surfboard.cutback"), COLOR_TURN);
                    turnCooldown = 30;
                }
            }
            // Only non-zero signs are remembered, so passing through the ±0.25 dead zone between
            // two sides still counts as a reversal.
            if (lateralSign != 0) lastLateralSign = lateralSign;
            // Off-the-lip / Snap: a hard turn while hugging the crest.
            if (turnCooldown <= 0 && heightRatio > 0.72f && Math.abs(sumYaw(8)) >= 75 && s.speed > 0.25f) {
                boolean snap = s.snapTicks > 0;
                award(snap ? "snap" : "off_the_lip", snap ? 380 : 300,
                        Component.translatable("trick.surfboard." + (snap ? "snap" : "off_the_lip")), COLOR_TURN);
                turnCooldown = 25;
            }
            // Bottom turn: a hard turn near the base.
            if (turnCooldown <= 0 && heightRatio < 0.3f && Math.abs(sumYaw(15)) >= 65 && s.speed > 0.35f) {
                award("bottom_turn", 150, Component.translatable("trick.surfboard.bottom_turn"), COLOR_TURN);
                turnCooldown = 30;
            }
            // Carve a full circle on the wave face (continuous committed yaw).
            if (Math.abs(dYaw) > 3f && Math.signum(dYaw) == Math.signum(carveAccum)) {
                carveAccum += dYaw;
                carveTicks++;
            } else if (Math.abs(dYaw) > 3f) {
                carveAccum = dYaw; carveTicks = 1;
            } else if (++carveTicks > 12) {
                carveAccum = 0; carveTicks = 0;
            }
            if (Math.abs(carveAccum) >= 360) {
                award("carve_360", 420, Component.translatable("trick.surfboard.carve_360"), COLOR_TURN);
                carveAccum = 0;
            }
            // Floater: riding high over a collapsing section.
            if (w.collapse > 0.45f && heightRatio > 0.65f) {
                // Equality pays once per continuous stretch over a collapsing section.
                if (++floaterTicks == 18) award("floater", 300, Component.translatable("trick.surfboard.floater"), COLOR_TURN);
            } else floaterTicks = 0;
            // Hang Ten: awarded every 40 ticks it is held.
            if ((s.flags & SurfboardEntity.FLAG_HANG_TEN) != 0) {
                // Pays at 40, 80, … ticks; with repeat decay that is 120, 84, 58, ….
                if (++hangTenTicks % 40 == 0) award("hang_ten", 120, Component.translatable("trick.surfboard.hang_ten"), COLOR_TURN);
            } else hangTenTicks = 0;
            // Mach riding: first time this ride the speed passes 1.0.
            if (!speedAwarded && s.speed > 1.0f) {
                speedAwarded = true;
                award("mach", 200, Component.translatable("trick.surfboard.mach"), COLOR_AIR);
            }
        }
        // Climbing more than 40 blocks while Sky Surf stays on grants an
        // advancement once.
        if ((s.flags & SurfboardEntity.FLAG_SKY_SURF) != 0) {
            if (Double.isNaN(skyStartY)) skyStartY = local.getY();
            else if (local.getY() - skyStartY > 40) {
                advancement(SurfAdvancements.SKY);
                // Infinity keeps the difference negative so the grant cannot repeat until the flag
                // clears and tracking restarts from NaN.
                skyStartY = Double.POSITIVE_INFINITY;
            }
        } else {
            skyStartY = Double.NaN;
        }
    }

    /**
     * Sums the newest entries; fewer if the history is shorter.
     */
    private float sumYaw(int ticks) {
        float sum = 0; Iterator<Float> it = yawHistory.descendingIterator();
        for (int i = 0; it.hasNext() && i < ticks; i++) sum += it.next();
        return sum;
    }

    /**
     * Listener events arrive for any board; only the one the client player rides is scored.
     */
    private boolean isLocal(SurfboardEntity board) {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.player.getVehicle() == board;
    }

    // ── SurfPhysics.Listener ────────────────────────────────────────
    @Override public void onCatch(SurfboardEntity board, WaveSample w) {
        if (!isLocal(board) || w.wave == null) return;
        WaveType type = w.wave.waveType();
        // Re-catching the same wave type mid-ride keeps the ride; a different type starts a new
        // one.
        if (!riding || rideWave != type) {
            startRide(type);
            award("catch", 100, Component.translatable("trick.surfboard.caught",
                    Component.translatable(type.translationKey())), COLOR_WAVE);
            if (!firstWaveAwarded) { firstWaveAwarded = true; advancement(SurfAdvancements.FIRST_WAVE); }
            if (type == WaveType.TITAN || type == WaveType.TSUNAMI) advancement(SurfAdvancements.TITAN);
            if (type == WaveType.MAGMA) advancement(SurfAdvancements.LAVA);
        }
    }

    @Override public void onLand(SurfboardEntity board, SurfPhysics.State air, boolean clean, double fall) {
        if (!isLocal(board)) return;
        if (!riding) startRide(null); // air trick without a catch still counts
        // A sketchy landing pays 40% of every air trick below.
        float landingFactor = clean ? 1f : 0.4f;
        int ticks = air.airTicks;
        // Altitude trick.
        double height = Math.max(0, fall);
        if (height > 1.4) {
            String key = height > 8 ? "huge_air" : height > 4 ? "big_air" : "air";
            // Example: a 5.0-block fall is "big_air" for 350, or 140 if sketchy.
            int pts = (int) (height * 70);
            award(key, (int) (pts * landingFactor), Component.translatable("trick.surfboard." + key, String.format("%.1f", height)), COLOR_AIR);
            if (height >= 8) advancement(SurfAdvancements.BIG_AIR);
        }
        // Spins.
        int halfTurns = Math.round(Math.abs(air.airSpin) / 180f);
        if (halfTurns >= 1) {
            int deg = halfTurns * 180;
            int pts = 150 * halfTurns + (deg >= 720 ? 400 : 0);
            award("spin_" + deg, (int) (pts * landingFactor), Component.translatable("trick.surfboard.spin", deg),
                    deg >= 720 ? COLOR_LEGEND : COLOR_AIR);
            if (deg >= 720 && clean) advancement(SurfAdvancements.SPIN_720);
        }
        // Flips.
        int flips = Math.round(Math.abs(air.flip) / 360f);
        if (flips >= 1) {
            boolean front = air.flip > 0;
            String key = flips >= 2 ? (front ? "double_frontflip" : "double_backflip") : (front ? "frontflip" : "backflip");
            award(key, (int) (500 * flips * landingFactor), Component.translatable("trick.surfboard." + key), COLOR_LEGEND);
            if (halfTurns >= 2) award("rodeo", (int) (600 * landingFactor), Component.translatable("trick.surfboard.rodeo"), COLOR_LEGEND);
        }
        // Kickflips / heelflips.
        if (air.kickflips >= 1) {
            String key = air.kickflips >= 2 ? "double_kickflip" : air.kickTarget < 0 ? "heelflip" : "kickflip";
            award(key, (int) (250 * air.kickflips * landingFactor), Component.translatable("trick.surfboard." + key), COLOR_AIR);
        }
        // Grabs (only if held a while).
        if (air.bestGrab != Grab.NONE && air.bestGrabTicks >= 6) {
            // Example: a 10-tick Superman grab is 120 + 80 + 200 = 400.
            int pts = 120 + air.bestGrabTicks * 8 + (air.bestGrab == Grab.SUPERMAN ? 200 : 0);
            award("grab_" + air.bestGrab.name(), (int) (pts * landingFactor), Component.translatable(air.bestGrab.translationKey()), COLOR_AIR);
        }
        // Air reverse: an odd number of half-turns landed clean after a long air.
        if (halfTurns >= 1 && halfTurns % 2 == 1 && clean && ticks > 10) {
            award("air_reverse", 200, Component.translatable("trick.surfboard.air_reverse"), COLOR_AIR);
        }
        if (!clean) popup(Component.translatable("trick.surfboard.sketchy"), COLOR_BAD, 0);
        else if (ticks > 6) play(SurfSounds.BOARD_LAND.get(), 0.7f, 1f);
    }

    @Override public void onWipeout(SurfboardEntity board, String reason) {
        if (!isLocal(board)) return;
        popup(Component.translatable("trick.surfboard.wipeout." + reason), COLOR_BAD, 0);
        // The combo is zeroed before endRide so its bankCombo banks nothing and the unbanked chain
        // is lost; score already banked into rideScore still reaches sessionScore.
        comboScore = 0; comboMultiplier = 1; comboTimer = 0; comboTricks.clear(); barrelTicks = 0; wasInBarrel = false;
        endRide();
    }

    @Override public void onAbility(SurfboardEntity board, BoardAbility ability) {
        if (!isLocal(board)) return;
        // Some ability uses on a live wave give a small technique award.
        if (board.phys.hadWaveLastTick
                && (ability == BoardAbility.RIPTIDE || ability == BoardAbility.UPDRAFT
                || ability == BoardAbility.ERUPTION || ability == BoardAbility.AURORA_BURST)) {
            award("ability_" + ability.name(), 150, Component.translatable(ability.translationKey()), COLOR_WAVE);
        }
    }

    // ── Scoring internals ───────────────────────────────────────────
    private void startRide(@Nullable WaveType type) {
        // Ending the old ride first banks its open combo and adds its score to the session, so
        // nothing is lost and nothing carries into the new ride.
        if (riding) endRide();
        riding = true; rideWave = type; rideScore = 0; rideRepeats.clear(); speedAwarded = false;
        noWaveTicks = 0;
    }

    private void endRide() {
        bankCombo();
        if (riding && rideScore > 0) {
            sessionScore += rideScore;
            boolean best = rideScore > bestRide;
            bestRide = Math.max(bestRide, rideScore);
            if (SurfConfig.VALUES.points) {
                if (best) {
                    popup(Component.translatable("trick.surfboard.best_ride", format(rideScore)), COLOR_LEGEND, 0);
                    play(SurfSounds.TRICK_BIG.get(), 0.6f, 1.2f);
                } else {
                    popup(Component.translatable("trick.surfboard.ride_total", format(rideScore)), COLOR_WAVE, 0);
                }
            }
        }
        riding = false; rideScore = 0; rideWave = null;
    }

    private void bankCombo() {
        // An empty combo still resets the multiplier so the next chain starts at x1.
        if (comboScore <= 0) { comboMultiplier = 1; comboTricks.clear(); return; }
        // Example: 700 points across three families banks 2100.
        int banked = comboScore * comboMultiplier;
        rideScore += banked;
        if (comboMultiplier > 1 && SurfConfig.VALUES.points) {
            popup(Component.translatable("trick.surfboard.combo", comboMultiplier, format(banked)), COLOR_LEGEND, banked);
        }
        if (comboMultiplier >= 5) advancement(SurfAdvancements.COMBO);
        bestCombo = Math.max(bestCombo, banked);
        comboScore = 0; comboMultiplier = 1; comboTricks.clear();
    }

    private void awardBarrel(int ticks) {
        float sec = ticks / 20f;
        bestBarrelTicks = Math.max(bestBarrelTicks, ticks);
        String key = sec >= 7 ? "endless_tube" : sec >= 4 ? "pipeline_master" : sec >= 2 ? "deep_barrel" : "tube_ride";
        // Example: 90 ticks is 4.5 s, "pipeline_master" for 150 + 630 = 780, doubled to 1560 on a
        // Titan wave.
        int pts = 150 + (int) (sec * 140);
        if (rideWave == WaveType.TITAN) { key = "jaws_barrel"; pts *= 2; }
        award(key, pts, Component.translatable("trick.surfboard." + key, String.format("%.1f", sec)), COLOR_BARREL);
    }

    private void award(String key, int basePoints, Component name, int color) {
        // Repeat-spam decay: each prior use of the same manoeuvre this ride
        // multiplies the payout by 0.7.
        int uses = rideRepeats.merge(key, 1, Integer::sum) - 1;      // prior uses
        // Example for a 250-point cutback: 250, then 175, 122 and 85 on later uses this ride. The
        // count rises even when the payout truncates to 0 and is skipped.
        int points = (int) (basePoints * Math.pow(0.7, uses));
        if (points <= 0) return;
        // A trick outside a ride opens one on the last wave type, which is null after endRide.
        if (!riding) startRide(rideWave);
        comboScore += points;
        // Proficiency: a new manoeuvre type in this combo grows the multiplier
        // (capped at 10).
        String family = key.replaceAll("_\\d+$", "");     // spin_180 & spin_360 = same trick
        // The multiplier equals the number of distinct families in this combo, so a lone trick
        // banks at x1 and five different ones reach x5.
        if (comboTricks.add(family)) comboMultiplier = Math.min(10, comboTricks.size());
        comboTimer = 100; // 5s window after each trick to chain the next
        popup(name, color, SurfConfig.VALUES.points ? points : 0);
        // Pitch rises 0.08 per multiplier step, reaching 1.7 at x10.
        play(points >= 400 ? SurfSounds.TRICK_BIG.get() : SurfSounds.TRICK_SCORE.get(),
                0.5f, 0.9f + Math.min(0.8f, comboMultiplier * 0.08f));
        // Tricks worth 300 points or more make the rider stoked.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getVehicle() instanceof SurfboardEntity b && points >= 300) {
            b.visuals.stoked = 1f;
        }
    }

    private void popup(Component text, int color, int points) {
        popups.add(new Popup(text, color, points));
        while (popups.size() > 6) popups.remove(0);
    }

    private void play(SoundEvent sound, float vol, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.level != null) {
            mc.level.playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    sound, SoundSource.PLAYERS, vol, pitch, false);
        }
    }

    private void advancement(int id) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getVehicle() instanceof SurfboardEntity b) {
            BoardActionPayload.send(b, BoardActionPayload.ACTION_TRICK, id);
        }
    }

    /**
     * Groups digits with the default locale's separator, e.g. 12,345.
     */
    public static String format(int points) { return String.format("%,d", points); }

    /** Hard reset of the session columns. */
    public void resetSession() { sessionScore = bestRide = bestCombo = bestBarrelTicks = 0; popups.clear(); }
}
