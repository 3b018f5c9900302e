package com.milelor.surfboard.wave;

/** Immutable per-instance configuration of a {@link SurfWaveEntity}. */
public final class WaveParams {
    public static final int FLAG_PEEL_LEFT = 1;

    public final WaveType type;
    public final float scale;
    public final int flags;
    public final int seed;

    public WaveParams(WaveType type, float scale, int flags, int seed) {
        this.type = type;
        this.scale = scale;
        this.flags = flags;
        this.seed = seed;
    }

    public float height() {
        return type.height * scale;
    }

    public float length() {
        // Length grows slower than height: scale 2 gives 1.45 times the type length, scale 0 gives
        // 0.55.
        return type.length * (0.55f + 0.45f * scale);
    }

    public float speed() {
        return type.speed * (0.8f + 0.2f * scale);
    }

    public float peelSpeed() {
        return type.peelSpeed * (0.75f + 0.25f * scale);
    }

    public int lifetime() {
        return type.lifetime;
    }

    public float halfLength() {
        return length() * 0.5f;
    }

    public int peelDirection() {
        return (flags & FLAG_PEEL_LEFT) != 0 ? -1 : 1;
    }

    /** Along-wave coordinate where the break starts, relative to the crest. */
    public float peelStart() {
        return switch (type.breakStyle) {
            // A peeling wave starts 0.3 lengths opposite its peel direction so the break can run
            // across the section, e.g. -12 for length 40 peeling right.
            case PEELING -> -peelDirection() * length() * 0.3f;
            default -> 0f;
        };
    }

    /** Lifetime tick at which the section starts to break. */
    public float breakTick() {
        return type.breakAt * lifetime();
    }

    /** Along-wave position of the break front at the given age. */
    public float peelFront(float age) {
        // The front holds at peelStart until breakTick, then moves peelSpeed per tick.
        return peelStart() + peelDirection() * peelSpeed() * Math.max(0f, age - breakTick());
    }

    /** Taper toward the section ends; 0 outside, 1 across the long middle. */
    public float envelope(float v) {
        float t = Math.abs(v) / halfLength();
        if (t >= 1f) return 0f;
        if (t <= 0.6f) return 1f;
        // Cosine taper over the outer 40% of the half length; t = 0.8 gives 0.5.
        float x = (t - 0.6f) / 0.4f;
        return 0.5f * (1f + (float) Math.cos(Math.PI * x)); // 1 -> 0
    }

    /** Builds the shape slice for a spawned crest at along-wave coordinate v. */
    public WaveMath.Slice slice(float age, float v, float mask, WaveMath.Slice out) {
        int life = lifetime();
        // Grows over the first 14% of life and fades over the last 16%.
        float grow = WaveMath.smoothstep(0f, 0.14f * life, age);
        float fade = 1f - WaveMath.smoothstep(0.84f * life, life, age);
        float env = envelope(v);
        float h = height();

        float k, curl = 0f, collapse = 0f, spill = 0f;
        float tb = breakTick();
        // In [-0.5, 0.5), stable per seed and slowly varying along v.
        float wobble = WaveMath.noise(v * 0.09f, seed) - 0.5f; // +- per-crest timing

        switch (type.breakStyle) {
            case NONE -> {
                k = WaveMath.lerp(0.30f, 0.48f, grow);
                spill = 0.18f * WaveMath.smoothstep(0.7f * life, 0.86f * life, age);
            }
            case PEELING, PEAK -> {
                // Behind the break front the section is open and peeling; the
                // unbroken shoulder rolls empty toward it.
                float travelled = peelSpeed() * (age - tb);
                float delta; // positive = section already broken at this v
                if (type.breakStyle == WaveType.BreakStyle.PEAK) {
                    // A peak breaks outward both ways from v = 0; before tb travelled is negative,
                    // so delta stays negative.
                    delta = travelled - Math.abs(v);
                } else {
                    delta = peelDirection() * (peelFront(age) - v);
                    if (age < tb) delta += (age - tb) * peelSpeed() * 3f; // held further back before the break
                }
                delta += wobble * 1.5f;

                // Example h = 2: curl is full at delta 1.6, and collapse runs from 7.2 to 10.6.
                float w1 = 0.55f * h + 0.5f;       // curl onset width
                float wb = 1.8f * h + 2.0f;        // barrel width
                float w2 = 1.2f * h + 1.0f;        // collapse width
                k = WaveMath.lerp(0.46f, 0.93f, WaveMath.smoothstep(-2.6f * h - 3f, 0f, delta));
                // Cap steepness until the break tick.
                k = Math.min(k, WaveMath.lerp(0.35f, 0.93f, WaveMath.smoothstep(0f, tb, age)));
                curl = type.curlMax * WaveMath.smoothstep(0f, w1, delta);
                collapse = WaveMath.smoothstep(w1 + wb, w1 + wb + w2, delta);
                spill = Math.max(WaveMath.smoothstep(w1 * 0.6f, w1 + wb, delta) * 0.35f, collapse);
            }
            case SPILLING, CLOSEOUT -> {
                // wobble shifts each crest's break by up to 7 ticks either way.
                float since = (age - (tb + wobble * 14f)); // per-crest timing
                boolean closeout = type.breakStyle == WaveType.BreakStyle.CLOSEOUT;
                float throwTime = life * (closeout ? 0.06f : 0.09f);
                float crashTime = life * (closeout ? 0.16f : 0.26f);
                k = WaveMath.lerp(0.42f, closeout ? 0.95f : 0.85f,
                        WaveMath.smoothstep(-0.25f * life, 0f, since));
                curl = type.curlMax * WaveMath.smoothstep(0f, throwTime, since);
                spill = WaveMath.smoothstep(0f, throwTime * 1.6f, since);
                collapse = WaveMath.smoothstep(throwTime * 0.8f, crashTime, since);
            }
            default -> k = 0.4f;
        }

        // Land kills the energy: flat spreading foam, no wave.
        float aground = 1f - WaveMath.clamp01(mask);
        collapse = Math.max(collapse, aground * 0.9f);
        spill = Math.max(spill, aground);

        out.h = h * grow * fade * env * WaveMath.clamp01(mask) * (1f - 0.5f * collapse);
        out.k = WaveMath.clamp01(k);
        out.curl = WaveMath.clamp01(curl) * (1f - aground);
        out.collapse = WaveMath.clamp01(collapse);
        out.spill = WaveMath.clamp01(spill);
        // Carry ignores the mask and collapse, unlike h.
        out.carry = grow * fade * env;
        out.thickness = type.lipThickness;
        return out.derive();
    }
}
