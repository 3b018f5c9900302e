/*
 * Keeps a list of live waves for each level, with client and server levels held in separate maps
 * so each side only sees its own entities. Waves join through add and leave through remove, while
 * waves() drops removed entities from the stored list before returning it. incoming and sample
 * both walk that pruned list: one picks the nearest approaching wave, the other keeps the highest
 * surface at a point.
 */
package com.milelor.surfboard.wave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Tracks live waves per level, separately for client and server. */
public final class WaveRegistry {
    /**
     * Weak keys let a level's list go once nothing else holds the level.
     */
    private static final Map<Level, List<SurfWaveEntity>> SERVER = new WeakHashMap<>();
    private static final Map<Level, List<SurfWaveEntity>> CLIENT = new WeakHashMap<>();

    private WaveRegistry() {
    }

    private static Map<Level, List<SurfWaveEntity>> map(Level level) {
        return level.isClientSide() ? CLIENT : SERVER;
    }

    static void add(SurfWaveEntity wave) {
        List<SurfWaveEntity> list = map(wave.level()).computeIfAbsent(wave.level(), l -> new ArrayList<>());
        // A wave added twice stays listed once, so a single remove, which drops one occurrence,
        // fully unregisters it.
        if (!list.contains(wave)) {
            list.add(wave);
        }
    }

    static void remove(SurfWaveEntity wave) {
        List<SurfWaveEntity> list = map(wave.level()).get(wave.level());
        if (list != null) {
            list.remove(wave);
        }
    }

    public static List<SurfWaveEntity> waves(Level level) {
        List<SurfWaveEntity> list = map(level).get(level);
        if (list == null) {
            return Collections.emptyList();
        }
        // Pruning changes the stored list itself, and the caller gets that same list back, not a
        // copy.
        list.removeIf(Entity::isRemoved);
        return list;
    }

    /**
     * The nearest wave of the given kind still heading for the point: ahead of
     * the crest within reach, inside the section, and not past 80% of its
     * lifetime.
     */
    public static @Nullable SurfWaveEntity incoming(Level level, double x, double z, boolean lava) {
        SurfWaveEntity best = null;
        double bestU = Double.MAX_VALUE;
        for (SurfWaveEntity wave : waves(level)) {
            WaveParams p = wave.params();
            float age = wave.age(0f);
            if (wave.waveType().isLava() != lava || age > p.lifetime() * 0.8f) {
                continue;
            }
            double rx = x - wave.crestX(age);
            double rz = z - wave.crestZ(age);
            // u is the distance ahead of the crest along travel, and v is the sideways offset.
            double u = rx * wave.dirX() + rz * wave.dirZ();
            double v = rx * wave.rightX() + rz * wave.rightZ();
            // Example: speed 0.2 and height 4 give 28 + 14 = 42 blocks of reach.
            double reach = p.speed() * 140 + p.height() * 3.5;
            if (u <= 0 || u > reach || Math.abs(v) > p.halfLength() * 0.9) {
                continue;
            }
            if (u < bestU) {
                bestU = u;
                best = wave;
            }
        }
        return best;
    }

    /** Samples the wave with the highest surface at a point into {@code out}. */
    public static boolean sample(Level level, double x, double z, float partialTick, WaveSample out) {
        boolean found = false;
        WaveSample tmp = WaveSample.scratch();
        for (SurfWaveEntity wave : waves(level)) {
            // The first wave that passes is always taken; after that, out is only replaced by a
            // wave with a higher surface.
            if (wave.sample(x, z, partialTick, tmp) && tmp.height > 0.02f && (!found || tmp.surfaceY > out.surfaceY)) {
                out.copyFrom(tmp);
                found = true;
            }
        }
        return found;
    }
}
