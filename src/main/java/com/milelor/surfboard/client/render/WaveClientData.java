package com.milelor.surfboard.client.render;

import com.milelor.surfboard.wave.SurfWaveEntity;

import org.jspecify.annotations.Nullable;

/**
 * Per-wave client state, stored on {@link SurfWaveEntity#clientData}: the render mesh plus the
 * timers and markers used for biome color and ambience.
 */
public final class WaveClientData {
    public final WaveMesher.Mesh mesh = new WaveMesher.Mesh();

    public int biomeWater = 0x3F76E4;
    public int biomeTimer;
    public float lastCrashFront = Float.NaN;
    public boolean crashedCloseout;
    public int rippleTimer;
    /** The wave's sound instance, if any. */
    public @Nullable Object sound;
    public int chimeTimer;
    public float lastMeshPartial = Float.NaN;
    public long lastMeshFrame = Long.MIN_VALUE;

    /**
     * Created and attached on first use; later calls return the same instance. A
     * non-WaveClientData value in clientData is replaced.
     */
    public static WaveClientData of(SurfWaveEntity wave) {
        if (wave.clientData instanceof WaveClientData data) {
            return data;
        }
        WaveClientData created = new WaveClientData();
        wave.clientData = created;
        return created;
    }
}
