package com.milelor.surfboard.client.pose;

import com.milelor.surfboard.board.BoardVisuals;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * After a player leaves their board they must NOT snap back to the upright pose instantly —
 * the trick animation has to SETTLE over several ticks. So while riding we keep a copy of the last
 * {@link BoardVisuals}; once off the board that copy eases back toward rest each tick and the pose
 * is lerped out over {@link #TICKS} ticks using {@link #blend}.
 */
public final class RiderRecovery {
    /**
     * Weak keys, so this map never keeps a departed player alive. cleanUp still drops entries that
     * have finished settling or whose player was removed.
     */
    private static final Map<Player, RiderRecovery> ACTIVE = new WeakHashMap<>();
    private static final float TICKS = 14f;

    private final BoardVisuals visuals = new BoardVisuals();
    private float blend, blendO;

    private RiderRecovery() {
    }

    /** The recovery state for {@code player} — null once fully back to upright (or never started). */
    public static @Nullable RiderRecovery of(final Player player) {
        final RiderRecovery recovery = ACTIVE.get(player);
        // A blend at or below 0.001 counts as finished, so callers get null rather than an
        // invisible pose.
        return recovery != null && recovery.blend > 0.001f ? recovery : null;
    }

    /** Called every client tick for one player: records while riding, settles while out. */
    public static void tick(final Player player, final @Nullable BoardVisuals riding) {
        if (riding != null) {
            // Riding: capture the live visuals, keep the blend at 1.
            final RiderRecovery recovery = ACTIVE.computeIfAbsent(player, p -> new RiderRecovery());
            recovery.visuals.copyFrom(riding);
            // blendO is pinned to 1 as well, so the first off-board tick interpolates down from
            // full influence, not from a stale value.
            recovery.blendO = 1f;
            recovery.blend = 1f;
            return;
        }
        final RiderRecovery recovery = ACTIVE.get(player);
        if (recovery == null) return;
        recovery.blendO = recovery.blend;
        // Each tick takes 1/14 ≈ 0.0714 off the blend, so it falls from 1 to 0 over 14 off-board
        // ticks. The max keeps it from going negative.
        recovery.blend = Math.max(0f, recovery.blend - 1f / TICKS);
        final BoardVisuals v = recovery.visuals;
        // saveOld runs before the decay, so it captures this tick's starting values.
        v.saveOld();
        // Rotations decay to level (flip/kick wind down), the pose components ease back to rest.
        v.flip -= Mth.wrapDegrees(v.flip) * 0.25f;
        v.kick -= Mth.wrapDegrees(v.kick) * 0.25f;
        v.pitch *= 0.80f;
        v.roll *= 0.80f;
        v.crouch *= 0.85f;
        v.prone *= 0.85f;
        v.hangTen *= 0.85f;
        v.grab *= 0.85f;
    }

    public static void cleanUp() {
        final Iterator<Map.Entry<Player, RiderRecovery>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<Player, RiderRecovery> entry = it.next();
            if (entry.getValue().blend <= 0.001f || entry.getKey().isRemoved()) it.remove();
        }
    }

    public BoardVisuals visuals() {
        return this.visuals;
    }

    /** Interpolated influence of the settling pose on this frame: 1 right after leaving the board, 0 back at rest. */
    public float blend(final float partialTick) {
        return Mth.lerp(partialTick, this.blendO, this.blend);
    }
}
