/*
 * Lazily attaches one client-side bag of state to a surfboard entity through its clientData field
 * and hands the same instance back on later calls. The surge mesh, trail deque, water color, sound
 * handles and cooldowns live here.
 */
package com.milelor.surfboard.client.render;

import com.milelor.surfboard.board.SurfboardEntity;

import java.util.ArrayDeque;

import org.jspecify.annotations.Nullable;

/**
 * Per-board client-only data hung off {@link SurfboardEntity#clientData}: the surge mesh,
 * the trail history, biome water color cache and sound state.
 */
public final class BoardClientData {
    public final WaveMesher.Mesh surgeMesh = new WaveMesher.Mesh();
    public final ArrayDeque<TrailPoint> trail = new ArrayDeque<>();
    public int biomeWater = 0x3F76E4;
    public int biomeTimer;
    public @Nullable Object barrelSound;
    public @Nullable Object jetSound;
    public int carveSoundCooldown;
    public int paddleSoundCooldown;
    /**
     * Both start as NaN, so any numeric comparison against them is false until real coordinates
     * are stored.
     */
    public double lastRippleX = Double.NaN, lastRippleZ = Double.NaN;

    /**
     * Any clientData that is not a BoardClientData, null included, is replaced by a fresh
     * instance. Later calls then find it through the pattern match and get the same object back.
     */
    public static BoardClientData of(final SurfboardEntity board) {
        if (board.clientData instanceof BoardClientData data) return data;
        final BoardClientData created = new BoardClientData();
        board.clientData = created;
        return created;
    }

    public record TrailPoint(double x, double y, double z, float yaw, long time) {
    }
}
