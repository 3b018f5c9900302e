/*
 * Fills a reusable grid of vertex arrays for a wave or surge: each row is a slice taken at a
 * position v across the wave's length, and each column a point along that slice's cross-section
 * profile. build first picks the row count from the quality setting and camera distance, then
 * samples a subset of rows to choose how many sub-columns each of 46 profile segments gets, then
 * writes position, foam, thinness, normalized height and arc length per vertex, and finally
 * derives normals and border fades from neighbouring vertices. The profile arrays and SLICE are
 * static scratch shared by every call, so only one build may run at a time.
 */
package com.milelor.surfboard.client.render;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.WaveMath;
import com.milelor.surfboard.wave.WaveParams;
import com.milelor.surfboard.wave.WaveType;

/**
 * Builds the wave's water mesh: rows spread across the wave's length (v), each row the surface
 * profile of that row's slice (u), subdivided with Catmull-Rom interpolation.
 */
public final class WaveMesher {
    /**
     * Row-major arrays with one entry per vertex at row * cols + col; the arrays can be longer
     * than rows * cols because they only grow.
     */
    public static final class Mesh {
        public int rows;
        public int cols;
        public float[] x = new float[0];
        public float[] y = new float[0];
        public float[] z = new float[0];
        /** Surface normals. */
        public float[] nx = new float[0], ny = new float[0], nz = new float[0];
        public float[] foam = new float[0];
        public float[] thin = new float[0];
        /** Fade factor: 0 at the mesh border, 1 inside. */
        public float[] edge = new float[0];
        /** Height relative to the full wave height, cumulative arc length along the row, and the
         *  row's lateral offset. */
        public float[] height = new float[0];
        public float[] arc = new float[0];
        public float[] lateral = new float[0];
        /**
         * The fullHeight given to build, stored before the 0.1 floor used for normalizing.
         */
        public float maxHeight;
        /** The wave age the mesh was last built for. */
        public float builtAge = Float.NaN;
        /** Quality tier the mesh was last built for. */
        public int builtQuality = -1;

        /**
         * Reallocates all arrays together only when x is too short; old contents are not cleared,
         * so build must write every vertex it uses.
         */
        void ensure(int rows, int cols) {
            this.rows = rows;
            this.cols = cols;
            int n = rows * cols;
            if (x.length < n) {
                x = new float[n];
                y = new float[n];
                z = new float[n];
                nx = new float[n];
                ny = new float[n];
                nz = new float[n];
                foam = new float[n];
                thin = new float[n];
                edge = new float[n];
                height = new float[n];
                arc = new float[n];
                lateral = new float[n];
            }
        }

        public int index(int row, int col) {
            return row * cols + col;
        }
    }

    /** Caps on the row and column counts. */
    private static final int MAX_SLICES = 170;
    /**
     * Cap on columns per row; the reduction loop below keeps cols at or under it when it can.
     */
    private static final int MAX_PROFILE = 150;

    public interface MaskSource {
        float maskAt(float v);
    }

    /** Builds the slice at a row; {@code out} is the caller's reused scratch. */
    public interface SliceSource {
        WaveMath.Slice slice(float v, WaveMath.Slice out);
    }

    private WaveMesher() {}

    /** Builds from wave parameters, applying the mask per row. */
    public static void build(Mesh mesh, WaveParams params, float age, float dirX, float dirZ,
                             MaskSource mask, double distance, int seed) {
        // Passing v lets the mask vary along the wave's length.
        build(mesh,
                (v, out) -> params.slice(age, v, mask.maskAt(v), out),
                params.length(), params.height(), age, dirX, dirZ, distance, seed);
    }

    /** Builds the mesh from a slice source. Row spacing follows the quality setting and coarsens
     *  with distance; {@code fullHeight} is used to normalize the stored heights. */
    public static void build(Mesh mesh, SliceSource source, float length, float fullHeight,
                             float age, float dirX, float dirZ, double distance, int seed) {
        int quality = SurfConfig.VALUES.waveQuality;
        float half = length * 0.5f;
        float baseSpacing = switch (quality) {
            case 0 -> 1.8f;
            case 1 -> 1.25f;
            default -> 0.9f;
        };
        float spacing = baseSpacing;
        // Far meshes coarsen: beyond 96 blocks spacing doubles, beyond 48 it grows by 1.4.
        if (distance > 96.0) {
            spacing *= 2.0f;
        } else if (distance > 48.0) {
            spacing *= 1.4f;
        }
        // Keeps the row count near MAX_SLICES: a 340-block wave gets spacing of at least 2.
        spacing = Math.max(spacing, length / MAX_SLICES);
        // Example: length 20 at spacing 0.9 gives ceil(22.2) + 1 = 24 rows; never fewer than 3.
        int rows = Math.max(3, (int) Math.ceil(length / spacing) + 1);

        // Each profile segment gets sub-columns sized by its longest length over the sampled rows,
        // so steep segments get more columns.
        float baseSegment = switch (quality) {
            case 0 -> 1.6f;
            case 1 -> 1.1f;
            default -> 0.75f;
        };
        float maxSeg = baseSegment;
        if (distance > 96.0) {
            maxSeg *= 2.0f;
        }
        // Requires WaveMath.POINTS to be at least 47, since each segment reads points i and i + 1.
        int segments = 46;
        float[] longest = new float[segments];
        // Samples roughly 32 rows to save work: 100 rows gives a step of 3.
        for (int r = 0; r < rows; r += Math.max(1, rows / 32)) {
            float v = -half + r * (length / (rows - 1));
            WaveMath.profile(source.slice(v, SLICE), PU, PY, PF, PT);
            for (int i = 0; i < segments; i++) {
                float du = PU[i + 1] - PU[i];
                float dy = PY[i + 1] - PY[i];
                longest[i] = Math.max(longest[i], (float) Math.sqrt(du * du + dy * dy));
            }
        }
        int[] sub = new int[segments];
        // Starts at 1 for the final endpoint column written after the segment loop.
        int cols = 1;
        for (int i = 0; i < segments; i++) {
            // Each segment gets 1 to 6 sub-columns: a segment 2.0 long with maxSeg 0.75 gets
            // ceil(2.67) = 3.
            sub[i] = Math.max(1, Math.min(6, (int) Math.ceil(longest[i] / maxSeg)));
            cols += sub[i];
        }
        // Over the column cap: take one sub-column at a time from the most subdivided segment.
        while (cols > MAX_PROFILE) {
            int worst = 0;
            for (int i = 1; i < segments; i++) {
                if (sub[i] > sub[worst]) {
                    worst = i;
                }
            }
            // Stops when every segment is down to one sub-column, leaving cols at 47.
            if (sub[worst] <= 1) {
                break;
            }
            sub[worst]--;
            cols--;
        }

        mesh.ensure(rows, cols);
        mesh.maxHeight = fullHeight;
        // The heading turned 90 degrees, so v spreads rows sideways across the heading.
        float rightX = -dirZ;
        float rightZ = dirX;
        // Flooring the height at 0.1 keeps the height division from blowing up on tiny waves.
        float fullH = Math.max(0.1f, fullHeight);
        for (int r = 0; r < rows; r++) {
            float v = -half + r * (length / (rows - 1));
            WaveMath.Slice s = source.slice(v, SLICE);
            WaveMath.profile(s, PU, PY, PF, PT);
            float churn = Math.max(s.collapse, s.spill * 0.5f);
            int c = 0;
            float arc = 0;
            float prevU = PU[0];
            float prevY = PY[0];
            for (int i = 0; i < segments; i++) {
                int n = sub[i];
                for (int k = 0; k < n; k++) {
                    // t runs from 0 to (n - 1) / n; each segment's end point comes from the next
                    // segment's first step or from the final put.
                    float t = k / (float) n;
                    float u = catmull(PU, i, t);
                    float yy = catmull(PY, i, t);
                    float foamAmt = lerp(PF[i], PF[i + 1], t);
                    float thin = lerp(PT[i], PT[i + 1], t);
                    // Arc length is measured before the noise displacement.
                    arc += (float) Math.sqrt((u - prevU) * (u - prevU) + (yy - prevY) * (yy - prevY));
                    prevU = u;
                    prevY = yy;
                    // Churn roughens only the foaming parts.
                    if (churn > 0.05f && foamAmt > 0.2f) {
                        float noise = WaveMath.noise(v * 0.8f + age * 0.35f + i * 1.7f, seed) - 0.5f;
                        // Displacement grows with foam and slice height, with the height factor
                        // capped at 2 once s.h reaches about 5.7.
                        yy += noise * 0.35f * foamAmt * Math.min(2.0f, s.h * 0.35f);
                    }
                    put(mesh, r, c, u, yy, v, dirX, dirZ, rightX, rightZ, foamAmt, thin, fullH, arc);
                    c++;
                }
            }
            // Closes the row with the last profile point and the arc length up to it.
            arc += (float) Math.sqrt((PU[segments] - prevU) * (PU[segments] - prevU)
                    + (PY[segments] - prevY) * (PY[segments] - prevY));
            put(mesh, r, c, PU[segments], PY[segments], v, dirX, dirZ, rightX, rightZ,
                    PF[segments], PT[segments], fullH, arc);
        }

        // Normals need a separate pass because they read neighbouring rows that are only filled
        // after the first loop.
        for (int r = 0; r < rows; r++) {
            int r0 = Math.max(0, r - 1);
            int r1 = Math.min(rows - 1, r + 1);
            for (int c = 0; c < cols; c++) {
                // Neighbour indices are clamped, so border vertices use one-sided differences.
                int c0 = Math.max(0, c - 1);
                int c1 = Math.min(cols - 1, c + 1);
                float tx = mesh.x[mesh.index(r, c1)] - mesh.x[mesh.index(r, c0)];
                float ty = mesh.y[mesh.index(r, c1)] - mesh.y[mesh.index(r, c0)];
                float tz = mesh.z[mesh.index(r, c1)] - mesh.z[mesh.index(r, c0)];
                float sx = mesh.x[mesh.index(r1, c)] - mesh.x[mesh.index(r0, c)];
                float sy = mesh.y[mesh.index(r1, c)] - mesh.y[mesh.index(r0, c)];
                float sz = mesh.z[mesh.index(r1, c)] - mesh.z[mesh.index(r0, c)];
                // Normal from the cross product of the column and row tangents.
                float nx = ty * sz - tz * sy;
                float ny = tz * sx - tx * sz;
                float nz = tx * sy - ty * sx;
                float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
                int idx = mesh.index(r, c);
                // Degenerate tangents fall back to a straight-up normal.
                if (len < 1.0e-6f) {
                    mesh.nx[idx] = 0;
                    mesh.ny[idx] = 1;
                    mesh.nz[idx] = 0;
                } else {
                    mesh.nx[idx] = nx / len;
                    mesh.ny[idx] = ny / len;
                    mesh.nz[idx] = nz / len;
                }
                // Fades over 4 columns and 3 rows at each border; the product makes corners fade
                // fastest.
                float edgeC = Math.min(smoothEdge(c, cols, 4), 1.0f);
                float edgeR = Math.min(smoothEdge(r, rows, 3), 1.0f);
                mesh.edge[idx] = edgeC * edgeR;
            }
        }
        // Recording age and quality lets callers tell whether the mesh is stale.
        mesh.builtAge = age;
        mesh.builtQuality = quality;
    }

    private static float smoothEdge(int i, int count, int band) {
        // d is the distance to the nearer end: with count 10 and band 4, i = 1 gives smooth(0.25)
        // and i = 0 gives smooth(0).
        int d = Math.min(i, count - 1 - i);
        if (d >= band) {
            return 1.0f;
        }
        return WaveMath.smooth(d / (float) band);
    }

    private static final float[] PU = new float[WaveMath.POINTS];
    private static final float[] PY = new float[WaveMath.POINTS];
    private static final float[] PF = new float[WaveMath.POINTS];
    private static final float[] PT = new float[WaveMath.POINTS];
    private static final WaveMath.Slice SLICE = new WaveMath.Slice();

    private static void put(Mesh mesh, int r, int c, float u, float y, float v,
                            float dirX, float dirZ, float rightX, float rightZ,
                            float foam, float thin, float fullH, float arc) {
        int idx = mesh.index(r, c);
        mesh.x[idx] = dirX * u + rightX * v;
        mesh.y[idx] = y;
        mesh.z[idx] = dirZ * u + rightZ * v;
        mesh.foam[idx] = foam;
        mesh.thin[idx] = thin;
        mesh.height[idx] = y / fullH;
        mesh.arc[idx] = arc;
        mesh.lateral[idx] = v;
    }

    /**
     * Catmull-Rom between p[i] and p[i + 1], repeating the end points at the array borders; t = 0
     * returns p[i] and t = 1 returns p[i + 1].
     */
    private static float catmull(float[] p, int i, float t) {
        float a = p[Math.max(0, i - 1)];
        float b = p[i];
        float cc = p[i + 1];
        float d = p[Math.min(p.length - 1, i + 2)];
        float t2 = t * t;
        float t3 = t2 * t;
        return 0.5f * (2.0f * b + (-a + cc) * t
                + (2.0f * a - 5.0f * b + 4.0f * cc - d) * t2
                + (-a + 3.0f * b - 3.0f * cc + d) * t3);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** True for waves with the lava palette. */
    public static boolean isLava(WaveParams params) {
        return params.type.palette == WaveType.Palette.LAVA;
    }
}
