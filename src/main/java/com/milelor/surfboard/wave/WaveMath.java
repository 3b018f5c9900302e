package com.milelor.surfboard.wave;

/** Pure wave shape math shared by surface sampling and the mesh renderer. */
public final class WaveMath {
    /**
     * Static helpers only; never instantiated.
     */
    private WaveMath() {
    }

    // Lip curve samples: {x, height ratio}, scaled by height and curl.
    private static final float[][] BARREL = {
            {0.00f, 0.72f}, {-0.02f, 0.93f}, {0.10f, 1.13f}, {0.36f, 1.25f},
            {0.66f, 1.21f}, {0.92f, 1.03f}, {1.06f, 0.73f}, {1.08f, 0.26f},
            {1.20f, 0.54f}, {1.20f, 0.96f}, {1.02f, 1.34f}, {0.58f, 1.52f},
            {0.10f, 1.46f}, {-0.26f, 1.28f}, {0.00f, 1.00f}};
    // Foam weight per lip point; peaks at the tip (index 7).
    private static final float TIP_WEIGHT[] = {0f, 0.1f, 0.15f, 0.2f, 0.3f, 0.45f,
            0.7f, 1.0f, 0.8f, 0.5f, 0.35f, 0.25f, 0.2f, 0.15f, 0.1f};

    /**
     * Point counts per profile phase: A (face) writes NA points, B (lip) NB - 1 and C (back) NC -
     * 1, so POINTS = 20 + 14 + 13 = 47. TIP_WEIGHT and BARREL need NB entries, and B's last point
     * is taken at i == NC, so NB must be NC + 1.
     */
    public static final int NA = 20, NB = 15, NC = 14;
    public static final int POINTS = NA + NB + NC - 2;
    /**
     * Lip point i of phase B lands at index NA + i - 1, so BARREL tip 7 is index 26.
     */
    public static final int TIP_INDEX = NA + 6;

    /** All per-moment shape parameters of one wave, in crest-local space. */
    public static final class Slice {
        public float h;          // face height
        public float k;           // steepness 0 gentle .. 1 vertical
        public float curl;        // curl 0 flat .. 1 full barrel
        public float collapse;    // 0..1
        public float spill;       // 0..1
        public float carry;       // water carry strength 0..1
        public float thickness = 1f;
        // Derived by derive().
        public float wf, wb, curlS, bumpA;

        /**
         * Must be rerun after changing any input field, because height, carry and ceiling read
         * only the derived widths. Example: h = 2, k = 0.5 gives wf = 2.1 and wb = 4.2.
         */
        public Slice derive() {
            // The floors on h, wf and wb keep every later division by wf or wb away from zero.
            float hh = Math.max(h, 0.02f);
            wf = Math.max(0.35f, hh * (1.45f - 0.8f * clamp01(k)));
            wb = Math.max(0.7f, hh * 2.1f);
            curlS = smooth(clamp01(curl));
            bumpA = 0.28f * curlS * hh * (1f - clamp01(collapse));
            return this;
        }

        public void copyFrom(Slice other) {
            h = other.h; k = other.k; curl = other.curl; collapse = other.collapse;
            spill = other.spill; carry = other.carry; thickness = other.thickness;
            wf = other.wf; wb = other.wb; curlS = other.curlS; bumpA = other.bumpA;
        }

        public void clear() {
            // Thickness is left as is; derive() leaves the minimum widths.
            h = 0f; k = 0f; curl = 0f; collapse = 0f; spill = 0f; carry = 0f; derive();
        }

        public float frontExtent() {
            return 3.2f * wf;
        }

        public float backExtent() {
            return 2.9f * wb;
        }
    }

    // ---- Scalar shape -------------------------------------------------------

    /** Face height at crest coordinate u (negative = behind crest). */
    public static float height(Slice s, float u) {
        // Flat wave: returns 0 without touching the widths.
        if (s.h <= 0.002f) return 0f;
        float core;
        if (u >= 0f) {
            float g = u / s.wf;
            core = s.h * (float) Math.exp(-(g * g));
            float rg = (u - 1.9f * s.wf) / (0.9f * s.wf);
            core -= 0.07f * s.h * (float) Math.exp(-(rg * rg)); // trough dip ahead of the crest
        } else {
            float g = u / s.wb;
            core = s.h * (float) Math.exp(-(g * g));
        }
        if (s.bumpA > 0f) {
            // Bump sits 0.3 heights behind the crest and is gone once the wave collapses (bumpA is
            // 0 then).
            float bx = u + 0.3f * s.h, sig = 0.45f * s.h + 0.2f;
            core += s.bumpA * (float) Math.exp(-(bx * bx) / (sig * sig));
        }
        return core;
    }

    /** Tangent slope dh/du estimate. */
    public static float slope(Slice s, float u) {
        final float e = 0.04f;
        // Central difference across u; near u = 0 it straddles the front and back formulas.
        return (height(s, u + e) - height(s, u - e)) / (2f * e);
    }

    /** How strongly the water at u moves with the wave, 0..1. */
    public static float carry(Slice s, float u) {
        if (s.h <= 0.05f) return 0f;
        float c;
        if (u >= 0f) {
            float g = u / (1.7f * s.wf);
            c = (float) Math.exp(-(g * g));
        } else {
            float g = u / (0.45f * s.wb);
            c = (float) Math.exp(-(g * g));
        }
        // Collapsed whitewater keeps carrying ahead of the crest.
        float boil = s.collapse * 0.85f * (float) Math.exp(-Math.max(0f, u - s.h) / (2f * s.h + 1f))
                * (u > -0.5f * s.h ? 1f : 0f);
        c = Math.max(c, boil);
        // Shape factor in 0..1 scaled by the slice's own carry strength.
        return c * clamp01(s.carry);
    }

    /** Where the lip plane attaches to the face, just behind the crest. */
    public static float lipAttach(Slice s) {
        // The 0.573 factor must match xa in ceiling(), or the barrel roof and the mesh lip would
        // disagree.
        return s.wf * 0.573f * s.curlS;
    }

    /** Ceiling height inside the barrel, -1 when outside. */
    public static float ceiling(Slice s, float u) {
        // No roof for a shallow curl or a mostly collapsed lip.
        if (s.curlS < 0.35f || s.collapse > 0.65f) return -1f;
        float h = s.h;
        float xa = s.wf * 0.573f * s.curlS;          // lip attach point
        float rel = (u - xa) / h;                    // offset from the attach point, in heights
        if (rel < -0.05f || rel > BARREL[7][0] * s.curlS) return -1f;
        // The roof is the highest of the segments covering this position.
        float best = -1f;
        // Segments 1..7 of BARREL trace the lip underside from attach to tip.
        for (int i = 1; i <= 6; i++) {
            float x0 = BARREL[i][0] * s.curlS, x1 = BARREL[i + 1][0] * s.curlS;
            // Skips segments that don't cover rel, and near-vertical ones so t never divides by
            // zero.
            if (rel < Math.min(x0, x1) || rel > Math.max(x0, x1) || Math.abs(x1 - x0) <= 1e-4f) continue;
            float t = (rel - x0) / (x1 - x0);
            float y0 = lerp(1f, BARREL[i][1], s.curlS), y1 = lerp(1f, BARREL[i + 1][1], s.curlS);
            best = Math.max(best, lerp(y0, y1, t) * h);
        }
        if (best < 0f) best = lerp(1f, 1.2f, s.curlS) * h; // no segment covers it: default roof
        return best * (1f - 0.8f * s.collapse);
    }

    // ---- Profile building ---------------------------------------------------

    /**
     * Fills the A/B/C profile used by the mesh. Arrays must hold
     * {@link #POINTS} entries. A runs along the face, B over the lip from lip
     * attach to the downrail, C runs down the back behind the crest.
     */
    public static void profile(Slice s, float[] pu, float[] py, float[] foam, float[] thin) {
        float h = Math.max(s.h, 0f);
        int idx = 0;

        // --- Phase A: face, from the green wall to the lip. ---
        float uEnd = lipAttach(s);
        float uFront = s.frontExtent();
        for (int i = 0; i < NA; i++) {
            float t = i / (float) (NA - 1);
            // Skew points toward the lip so the curved region is well sampled.
            float u = uEnd + (uFront - uEnd) * (float) Math.pow(1f - t, 1.7f);
            float y = height(s, u);
            pu[idx] = u; py[idx] = y;
            // Whitewater where the wall is washed out; skirt spread near entry too.
            float yn = h > 0.01f ? clamp01(y / h) : 0f;
            float f = s.spill * smoothstep(0.3f, 1f, yn) * 0.9f;
            f = Math.max(f, s.collapse * (0.55f + 0.45f * smoothstep(0f, 0.5f, yn)));
            float landing = (float) Math.exp(-sq((u - uEnd - 1.1f * h * s.curlS) / (0.35f * h + 0.3f)));
            f = Math.max(f, landing * s.curlS * 0.55f * (0.3f + s.collapse));
            foam[idx] = clamp01(f);
            thin[idx] = smoothstep(0.5f, 1f, yn) * 0.55f;
            idx++;
        }

        // Last face point, where the lip attaches.
        float ax = pu[idx - 1], ay = py[idx - 1];

        // --- Phase B: lip curl; tip reaches the furthest point downfield. ---
        float crestY = height(s, 0f);
        int bStart = idx;
        // i starts at 1 because lip point 0 is the attach point already written as the last face
        // point.
        for (int i = 1; i < NB; i++) {
            float jx, jy;
            if (i == NC) {
                // Downrail end: must land exactly on the crest profile (u=0).
                jx = 0f; jy = crestY;
            } else {
                jx = ax + BARREL[i][0] * h * s.curlS;
                jy = lerp(crestY, BARREL[i][1] * h, s.curlS);
                if (s.collapse > 0f) {
                    // The washed lip falls toward a rounded mound of white water.
                    float xn = jx / Math.max(h, 0.01f);
                    float mound = 0.52f * Math.max(0.08f, 1f - sq((xn - 0.9f) / 1.15f)) * h;
                    jx += 0.25f * h * s.collapse;
                    jy = lerp(jy, Math.min(jy, mound), smooth(s.collapse));
                }
            }
            pu[idx] = jx; py[idx] = jy;
            // Foam is strongest toward the tip.
            float w = TIP_WEIGHT[i];
            float f = s.curlS * 0.4f * w;
            f = Math.max(f, s.spill * 0.85f * (0.45f + 0.55f * w));
            f = Math.max(f, s.collapse * 0.95f);
            foam[idx] = clamp01(f);
            thin[idx] = clamp01(0.45f + 0.55f * w) * (1f - 0.7f * s.collapse);
            idx++;
        }
        pu[bStart - 1] = ax; py[bStart - 1] = ay;

        // Lip thickness: scale the outer half of the curl relative to its inner mirror point.
        if (s.thickness != 1f && s.curlS > 0f) {
            // Scales lip points 8..13 about their mirrors 6..1; the tip (7) and crest end (14)
            // stay fixed.
            for (int i = NB / 2 + 1; i <= NC - 1; i++) {
                int outer = bStart - 1 + i, inner = bStart - 1 + (NC - i);
                pu[outer] = pu[inner] + (pu[outer] - pu[inner]) * s.thickness;
                py[outer] = py[inner] + (py[outer] - py[inner]) * s.thickness;
            }
        }

        // --- Phase C: back slope, behind the crest. ---
        float uBack = s.backExtent();
        // i starts at 1 so the crest point u = 0 written by phase B is not repeated; i = NC - 1
        // reaches -backExtent.
        for (int i = 1; i < NC; i++) {
            float t = i / (float) (NC - 1);
            float u = -uBack * (float) Math.pow(t, 1.6f);
            float y = height(s, u);
            pu[idx] = u; py[idx] = y;
            float near = (float) Math.exp(-sq(u / (0.8f * s.wb)));
            float f = s.spill * 0.3f * near;
            f = Math.max(f, s.collapse * 0.55f * (float) Math.exp(-sq(u / (1.4f * s.wb))));
            foam[idx] = clamp01(f);
            thin[idx] = near * 0.25f;
            idx++;
        }
    }

    // ---- Misc math helpers --------------------------------------------------

    public static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    public static float smooth(float t) {
        t = clamp01(t);
        return t * t * (3f - 2f * t);
    }

    public static float smoothstep(float e0, float e1, float x) {
        // Equal edges act as a hard step instead of dividing by zero.
        if (e1 == e0) return x < e0 ? 0f : 1f;
        return smooth((x - e0) / (e1 - e0));
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static float sq(float v) {
        return v * v;
    }

    /** Hash-based 1D value noise in [0,1], deterministic per seed. */
    public static float noise(float x, int seed) {
        // floor keeps f in [0, 1) for negative x too.
        int i = (int) Math.floor(x);
        float f = x - i;
        float a = hash(i, seed), b = hash(i + 1, seed);
        return lerp(a, b, smooth(f));
    }

    public static float hash(int i, int seed) {
        // Wrapping int overflow is part of the mix; the low 24 bits map to [0, 1).
        int h = i * 374761393 + seed * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        h ^= h >>> 16;
        return (h & 0xffffff) / 16777216f;
    }
}
