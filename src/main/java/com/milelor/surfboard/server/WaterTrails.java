/*
 * Tracks temporary wave-water blocks per level as a map from packed block position to expiry game
 * time, held in a WeakHashMap keyed by level. place fills only loaded air, or extends the life of
 * an existing wave-water block. tick runs every 4 game ticks, drops expired entries, and turns at
 * most 400 still-present blocks back to air. boardTick decides where a ridden board lays these
 * blocks: a small wake patch for sky surf, and a height-profiled crest for sea surge. isActive
 * reports whether a position is still within its recorded lifetime.
 */
package com.milelor.surfboard.server;

import com.milelor.surfboard.board.SurfPhysics;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.wave.WaveMath;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Temporary wave-water blocks left behind by boards. Each placed block
 * gets an expiry time; every 4 ticks up to 400 expired blocks are
 * removed again.
 */
public final class WaterTrails {
    private static final Map<ServerLevel, Long2LongOpenHashMap> ACTIVE = new WeakHashMap<>();
    /**
     * One Slice reused by every boardTick call. Before each derive, boardTick overwrites h, k,
     * curl, collapse, spill, carry and thickness.
     */
    private static final WaveMath.Slice SURGE = new WaveMath.Slice();

    private WaterTrails() {}

    /**
     * A missing position reads as fastutil's default value 0, so untracked positions count as
     * inactive once game time is positive.
     */
    public static boolean isActive(ServerLevel level, BlockPos pos) {
        Long2LongOpenHashMap map = ACTIVE.get(level);
        return map != null && map.get(pos.asLong()) > level.getGameTime();
    }

    /**
     * For an existing wave-water block, the expiry becomes the later of the stored and new times
     * and is never shortened: stored 1000 with a new 980 stays at 1000. In that case nothing is
     * placed and no tick is scheduled. An untracked existing block reads 0 and simply takes the
     * new time.
     */
    public static void place(ServerLevel level, BlockPos pos, int lifeTicks) {
        Block block = SurfContent.WAVE_WATER_BLOCK.get();
        if (!level.isLoaded(pos)) return; // no force-loading through here
        BlockState state = level.getBlockState(pos);
        // The map is created before the air check, so a refused placement still leaves an empty
        // map for this level.
        Long2LongOpenHashMap map = ACTIVE.computeIfAbsent(level, l -> new Long2LongOpenHashMap());
        long until = level.getGameTime() + lifeTicks;

        if (state.is(block)) { map.put(pos.asLong(), Math.max(until, map.get(pos.asLong()))); return; }
        if (!state.isAir()) return; // only air is replaced

        // A new block records its expiry and also schedules a block tick 5 ticks after that
        // expiry, so the sweep in tick normally reaches it first.
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        map.put(pos.asLong(), until);
        level.scheduleTick(pos, block, lifeTicks + 5);
    }

    static void tick(ServerLevel level) {
        Long2LongOpenHashMap map = ACTIVE.get(level);
        // Returns early unless this level has tracked entries and the game time is a multiple of
        // 4.
        if (map == null || map.isEmpty() || level.getGameTime() % 4 != 0) return;
        long now = level.getGameTime();
        Block block = SurfContent.WAVE_WATER_BLOCK.get();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The budget counts only blocks actually turned to air. Unexpired entries are skipped.
        // Expired entries whose block is unloaded or no longer wave-water are dropped without
        // spending budget. Expired entries left over when the budget runs out wait for the next
        // sweep.
        int budget = 400;
        ObjectIterator<Long2LongMap.Entry> it = map.long2LongEntrySet().iterator();
        while (it.hasNext() && budget > 0) {
            Long2LongMap.Entry entry = it.next();
            if (entry.getLongValue() > now) continue;
            pos.set(entry.getLongKey());
            // The entry is removed before the block is checked, so it leaves the map whether or
            // not the block is changed.
            it.remove();
            if (level.isLoaded(pos) && level.getBlockState(pos).is(block)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                budget--;
            }
        }
    }

    // --- per-board trails ---------------------------------------------------

    /** Places wake and surge water around a board; runs every second tick
     *  when real-water abilities are enabled. */
    public static void boardTick(ServerLevel level, SurfboardEntity board) {
        // Runs only on even tickCount values. Forward comes from yaw, with right = (-fwdZ, fwdX);
        // at yaw 0, forward is +Z (0, 1) and right is (-1, 0).
        if (!SurfConfig.abilityRealWater() || (board.tickCount & 1) != 0) return;
        int flags = board.flags();
        double rad = Math.toRadians(board.getYRot());
        double fwdX = -Math.sin(rad);
        double fwdZ = Math.cos(rad);
        double rightX = -fwdZ;
        double rightZ = fwdX;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // Sky Surf: a lingering wake patch under the board
        if ((flags & SurfboardEntity.FLAG_SKY_SURF) != 0) {
            // The wake layer is floor(Y - 0.39), so a board at Y 64.2 uses layer 63. Offsets run
            // from one block ahead to two behind and one step to each side at 0.9 spacing, giving
            // 12 placements that each live 60 ticks.
            int y = Mth.floor(board.getY() - 0.89 + 0.5);
            for (int back = -1; back <= 2; back++) {
                for (int side = -1; side <= 1; side++) {
                    pos.set(Mth.floor(board.getX() - fwdX * back + rightX * side * 0.9), y,
                            Mth.floor(board.getZ() - fwdZ * back + rightZ * side * 0.9));
                    place(level, pos, 60);
                }
            }
        }

        // Sea Surge: a crest of water following the surge profile,
        // stacked from the fluid surface up to floor(surface + h).
        if ((flags & SurfboardEntity.FLAG_SEA_SURGE) != 0 && board.surgeHeight > 0.30F) {
            // find the fluid surface below the board, falling back to a deeper probe
            double footY = board.getY() - board.surgeHeight; // about the previous water level
            // Probes from surgeHeight below the board first, then from 3.5 below. If both return
            // NaN the surge is skipped for this tick.
            double surfaceY = SurfPhysics.fluidSurface(level, board.getX(), footY, board.getZ(), false);
            if (Double.isNaN(surfaceY)) surfaceY = SurfPhysics.fluidSurface(level, board.getX(), board.getY() - 3.5, board.getZ(), false);
            if (Double.isNaN(surfaceY)) return;
            WaveMath.Slice s = SURGE;
            // derive must run after these fields are set, because wf, used just below, comes from
            // it.
            s.h = board.surgeHeight; s.k = 0.72F; s.curl = 0; s.collapse = 0; s.spill = 0; s.carry = 1; s.thickness = 1;
            s.derive();
            float peak = 0.34F;
            // The board sits at u = 0.34·wf on the profile. The column b blocks behind samples u =
            // boardU - b, and its height is scaled by a smoothstep falloff over |side| between 1.5
            // and 3.6.
            float boardU = peak * s.wf;
            int baseY = Mth.floor(surfaceY - 0.5);
            for (int back = -1; back <= 7; back++) {
                for (int side = -3; side <= 3; side++) {
                    float lateral = 1F - WaveMath.smoothstep(1.5F, 3.6F, Math.abs(side));
                    float u = boardU - back;
                    float h = WaveMath.height(s, u) * lateral;
                    // Columns lower than 0.4 after the side falloff get no blocks.
                    if (h < 0.4F) continue;
                    // Blocks fill from baseY + 1 up to floor(surface + h - 0.39). With surface
                    // 63.0 and h 1.2, baseY is 62 and the top is 63, giving one block; with h 2.0
                    // the top is 64, giving blocks at 63 and 64.
                    int columnTopY = Mth.floor(surfaceY + h - 0.89 + 0.5);
                    int x = Mth.floor(board.getX() - fwdX * back + rightX * side);
                    int z = Mth.floor(board.getZ() - fwdZ * back + rightZ * side);
                    for (int y = baseY + 1; y <= columnTopY; y++) { // from the surface, not the feet
                        pos.set(x, y, z);
                        place(level, pos, 24);
                    }
                }
            }
            return;
        }

    }
}
