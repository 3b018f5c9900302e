package com.milelor.surfboard.wave;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

import org.jspecify.annotations.Nullable;

/** Finds fluid surfaces to put a wave on and spawns waves there. */
public final class WaveSpawner {
    private WaveSpawner() {
    }

    /**
     * Find the surface of the matching fluid (water or lava) in the column at (x, z), scanning downward
     * from {@code fromY}. Returns the fluid's surface Y, or NaN if there is no such fluid nearby.
     */
    public static double findSurface(Level level, double x, double z, int fromY, boolean lava) {
        // The position is mutable and reused, so each step of the scan only changes its Y.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.floor(x), fromY, Mth.floor(z));
        // An unloaded column yields NaN without reading any blocks.
        if (!level.isLoaded(pos)) {
            return Double.NaN;
        }
        // The downward scan covers at most 48 blocks below fromY and never goes below the world's
        // minimum Y; fromY 70 stops at 22.
        int minY = Math.max(level.getMinY(), fromY - 48);
        for (int y = fromY; y >= minY; y--) {
            pos.setY(y);
            FluidState fluid = level.getFluidState(pos);
            boolean match = lava ? fluid.is(FluidTags.LAVA) : fluid.is(FluidTags.WATER);
            if (match) {
                // Found fluid. Find the top of this fluid column by looking up.
                int top = y;
                // Bounded by the world's maximum Y, so a fluid column reaching the top cannot
                // climb out of the world.
                while (top + 1 < level.getMaxY()) {
                    pos.setY(top + 1);
                    FluidState above = level.getFluidState(pos);
                    boolean stillMatch = lava ? above.is(FluidTags.LAVA) : above.is(FluidTags.WATER);
                    if (!stillMatch) {
                        break;
                    }
                    top++;
                }
                pos.setY(top);
                FluidState surface = level.getFluidState(pos);
                // Adds the top block's own fractional fluid height, so the result lies inside
                // block top rather than at its floor.
                return top + surface.getHeight(level, pos);
            }
            // Solid blocks from fromY down to fromY - 2 are stepped over, so the start may sit a
            // little inside terrain; a deeper solid block ends the search.
            if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).canBeReplaced()) {
                // Solid block more than two below the start; no fluid in this column.
                if (y < fromY - 2) {
                    return Double.NaN;
                }
            }
        }
        return Double.NaN;
    }

    /** Count how deep the fluid column is below a fluid surface, up to {@code max} blocks. */
    public static int depthAt(Level level, double x, double surfaceY, double z, boolean lava, int max) {
        // Starting 0.1 below the surface puts a surface of exactly 63.0 into block 62, the fluid
        // block, not the air above. The result is 0 when that block is not the fluid, and never
        // more than max.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.floor(x), Mth.floor(surfaceY - 0.1), Mth.floor(z));
        int depth = 0;
        while (depth < max) {
            FluidState fluid = level.getFluidState(pos);
            boolean match = lava ? fluid.is(FluidTags.LAVA) : fluid.is(FluidTags.WATER);
            if (!match) {
                break;
            }
            depth++;
            pos.move(0, -1, 0);
        }
        return depth;
    }

    /**
     * Spawn a wave entity at column (x, z), or null if there is no suitable fluid. Enforces per-player and
     * per-level wave limits by discarding the oldest waves.
     */
    @Nullable
    public static SurfWaveEntity spawn(ServerLevel level, WaveType type, double x, double z, int searchFromY,
            float heading, float scale, int flags, @Nullable UUID owner) {
        double surfaceY = findSurface(level, x, z, searchFromY, type.isLava());
        if (Double.isNaN(surfaceY)) {
            return null;
        }
        // Created before limits are enforced, so a failed creation never discards existing waves.
        SurfWaveEntity wave = SurfContent.WAVE.get().create(level, EntitySpawnReason.TRIGGERED);
        if (wave == null) {
            return null;
        }
        // Runs before the new wave is added, so the new wave is never counted or discarded by its
        // own spawn.
        enforceLimits(level, owner);
        BlockPos origin = BlockPos.containing(x, surfaceY, z);
        // Each wave gets its own random seed, and the heading is wrapped into the -180 to 180
        // degree range.
        wave.setup(type, scale, flags, level.getRandom().nextInt(), origin, (float) surfaceY,
                Mth.wrapDegrees(heading), level.getGameTime());
        wave.setOwner(owner);
        level.addFreshEntity(wave);
        // Counted at once, so waves spawned in the same tick (a set) are held to the limits too.
        WaveRegistry.add(wave);
        return wave;
    }

    private static void enforceLimits(ServerLevel level, @Nullable UUID owner) {
        List<SurfWaveEntity> all = new ArrayList<>(WaveRegistry.waves(level));
        // Sorted by descending age so the oldest waves are discarded first.
        all.sort(Comparator.comparingDouble(w -> -w.age(0.0F)));
        int levelMax = SurfConfig.VALUES.maxWavesPerLevel;
        int playerMax = SurfConfig.VALUES.maxWavesPerPlayer;
        int total = all.size();
        int mine = 0;
        for (SurfWaveEntity wave : all) {
            if (owner != null && owner.equals(wave.owner())) {
                mine++;
            }
        }
        for (SurfWaveEntity wave : all) {
            boolean isMine = owner != null && owner.equals(wave.owner());
            // The >= checks leave room for the wave about to be added: with a limit of 30 and 30
            // waves present, the oldest goes and 29 remain. A null owner is held only to the level
            // limit, and a limit of 0 or less discards every matching wave.
            if (total >= levelMax || (isMine && mine >= playerMax)) {
                wave.discard();
                total--;
                if (isMine) {
                    mine--;
                }
            }
        }
    }

    /**
     * Perpendicular offset (along the crest) of the wave's ride zone from the summoner: a peeling wave's
     * zone slides toward the direction it peels, a peaky wave's zone is toward the side picked by the flags.
     */
    public static float riderOffset(WaveType type, float scale, int flags) {
        // Seed 0 is passed because the offset depends only on type, scale and flags.
        WaveParams p = new WaveParams(type, scale, flags, 0);
        return switch (type.breakStyle) {
            case PEELING -> p.peelStart() + p.peelDirection() * (5.0F + p.height());
            // Flag bit 1 puts the zone on the negative side of the crest; otherwise it is on the
            // positive side.
            case PEAK -> ((flags & WaveParams.FLAG_PEEL_LEFT) != 0 ? -1 : 1) * (4.0F + p.height() * 0.8F);
            // NONE, SPILLING and CLOSEOUT waves get no offset.
            default -> 0.0F;
        };
    }

    /**
     * Spawn a summoned wave {@code distance} blocks behind the rider along {@code heading}, offset along the
     * crest so its ride zone lines up with the rider. Retries at half the distance if no fluid is found.
     */
    @Nullable
    public static SurfWaveEntity spawnBehind(ServerLevel level, Entity rider, WaveType type, float scale,
            float heading, float distance, @Nullable UUID owner) {
        RandomSource random = level.getRandom();
        int flags = random.nextBoolean() ? WaveParams.FLAG_PEEL_LEFT : 0;
        double rad = Math.toRadians(heading);
        // Minecraft yaw convention: heading 0 points along +z and 90 along -x, giving (dx, dz) of
        // (0, 1) and (-1, 0).
        double dx = -Math.sin(rad);
        double dz = Math.cos(rad);
        double rx = -dz; // rightward, perpendicular to the travel direction
        double rz = dx;
        float offset = riderOffset(type, scale, flags);
        // Subtracting the offset shifts the wave sideways so that its shifted ride zone falls back
        // onto the rider.
        double cx = rider.getX() - dx * distance - rx * offset;
        double cz = rider.getZ() - dz * distance - rz * offset;
        // Searching from six blocks above the rider still finds the water under a rider who is in
        // the air.
        SurfWaveEntity wave = spawn(level, type, cx, cz, Mth.floor(rider.getY()) + 6, heading, scale, flags, owner);
        if (wave == null) { // no fluid there: come in closer rather than not at all
            // The retry keeps the same flags and offset and only halves the distance.
            cx = rider.getX() - dx * (distance * 0.5) - rx * offset;
            cz = rider.getZ() - dz * (distance * 0.5) - rz * offset;
            wave = spawn(level, type, cx, cz, Mth.floor(rider.getY()) + 6, heading, scale, flags, owner);
        }
        return wave;
    }

    /**
     * Spawn a summoned wave out in front of the viewer, straight down their line of sight and heading back
     * toward them, at a distance sized to arrive in about {@code arrivalTicks}. Tries closer spots if no
     * fluid is found.
     */
    @Nullable
    public static SurfWaveEntity spawnInFront(ServerLevel level, Entity viewer, WaveType type, float scale,
            @Nullable UUID owner, int arrivalTicks) {
        RandomSource random = level.getRandom();
        int flags = random.nextBoolean() ? WaveParams.FLAG_PEEL_LEFT : 0;
        float yaw = viewer.getYRot();
        double rad = Math.toRadians(yaw);
        double dx = -Math.sin(rad);
        double dz = Math.cos(rad);
        float speed = new WaveParams(type, scale, flags, 0).speed();
        // The minimum wins over the 140-block cap: a TSUNAMI at scale 1 never spawns closer than
        // 22 + 16 * 2.6 = 63.6 blocks. With a speed of 0.2, arrivalTicks 400 gives 80.
        float distance = Math.max(22.0F + type.height * scale * 2.6F, Math.min(140.0F, speed * arrivalTicks));
        for (int attempt = 0; attempt < 4; attempt++) {
            // Tries 100, 80, 60 and 40 percent of the distance, and returns null if none of them
            // finds fluid.
            double d = distance * (1.0 - attempt * 0.2);
            double cx = viewer.getX() + dx * d;
            double cz = viewer.getZ() + dz * d;
            // The viewer's yaw turned 180 degrees, so the wave travels back toward the viewer.
            SurfWaveEntity wave = spawn(level, type, cx, cz, Mth.floor(viewer.getY()) + 8, yaw + 180.0F, scale, flags, owner);
            if (wave != null) {
                return wave;
            }
        }
        return null;
    }

    /** Pick a naturally spawning wave type for the current conditions. */
    public static WaveType naturalType(ServerLevel level, RandomSource random, boolean lava) {
        if (lava) {
            return WaveType.MAGMA;
        }
        boolean storm = level.isThundering();
        boolean night = !level.isBrightOutside();
        // Weights are indexed by ordinal, and types left unset stay 0 and never spawn naturally. A
        // clear day totals 119, so ROLLER wins 26 times in 119.
        int[] weights = new int[WaveType.values().length];
        weights[WaveType.RIPPLE.ordinal()] = storm ? 5 : 20;
        weights[WaveType.ROLLER.ordinal()] = 26;
        weights[WaveType.MALIBU.ordinal()] = storm ? 4 : 14;
        weights[WaveType.PEELER.ordinal()] = 22;
        weights[WaveType.AFRAME.ordinal()] = 14;
        weights[WaveType.PIPELINE.ordinal()] = storm ? 18 : 9;
        weights[WaveType.CRYSTAL.ordinal()] = storm ? 0 : 6;
        weights[WaveType.SLAB.ordinal()] = storm ? 8 : 4;
        weights[WaveType.WEDGE.ordinal()] = storm ? 8 : 4;
        weights[WaveType.GLOWTIDE.ordinal()] = night ? 10 : 0;
        weights[WaveType.TITAN.ordinal()] = storm ? 7 : 0;
        weights[WaveType.ROGUE.ordinal()] = storm ? 4 : 0;
        int total = 0;
        for (int w : weights) {
            total += w;
        }
        // Math.max keeps nextInt from being called with 0, which it rejects.
        int pick = random.nextInt(Math.max(1, total));
        for (WaveType type : WaveType.values()) {
            // Walks the cumulative weights in declaration order. The first type that drives pick
            // below zero is chosen, so a type with weight 0 is never picked.
            pick -= weights[type.ordinal()];
            if (pick < 0) {
                return type;
            }
        }
        // Reached only if no weight brings pick below zero.
        return WaveType.ROLLER;
    }
}
