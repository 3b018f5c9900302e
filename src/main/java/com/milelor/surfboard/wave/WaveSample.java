package com.milelor.surfboard.wave;

import org.jspecify.annotations.Nullable;

/** Reusable sampling result. */
public final class WaveSample {
    /**
     * One instance per thread, reused by every registry sample call; copy it before keeping it.
     */
    private static final ThreadLocal<WaveSample> SCRATCH = ThreadLocal.withInitial(WaveSample::new);

    public @Nullable SurfWaveEntity wave;
    public double surfaceY;       // face surface height at the sampled point
    public float height;           // wave height at the sampled point
    public float gradX, gradZ;     // d(surface)/dx, d(surface)/dz
    public float u, v;             // offset from the crest, along/across
    public float crestHeight;      // height at the crest line of that wave
    public float curl;
    public float collapse;
    public float spill;
    public float waterVelX, waterVelZ;
    public float carry;            // along-face water conveyance at the sampled point
    public double ceilingY = Double.NaN; // barrel roof, absolute Y, NaN outside the pocket

    public float dirX, dirZ;
    public float speed;

    static WaveSample scratch() {
        return SCRATCH.get();
    }

    public void copyFrom(WaveSample other) {
        // The wave reference is shared, not duplicated.
        wave = other.wave;
        surfaceY = other.surfaceY;
        height = other.height;
        gradX = other.gradX;
        gradZ = other.gradZ;
        u = other.u;
        v = other.v;
        crestHeight = other.crestHeight;
        curl = other.curl;
        collapse = other.collapse;
        spill = other.spill;
        waterVelX = other.waterVelX;
        waterVelZ = other.waterVelZ;
        carry = other.carry;
        ceilingY = other.ceilingY;
        dirX = other.dirX;
        dirZ = other.dirZ;
        speed = other.speed;
    }

    public boolean hasRoof() {
        return !Double.isNaN(ceilingY);
    }

    public float slopeMagnitude() {
        // Example: gradients 0.3 and 0.4 give 0.5.
        return (float) Math.sqrt(gradX * gradX + gradZ * gradZ);
    }
}
