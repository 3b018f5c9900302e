/*
 * Builds a faceted hull model per board shape once and caches it. The hull is a grid sampled along
 * the length and across the width. At each sample a Catmull-Rom outline gives the half-width, a
 * rocker curve gives the height and a dome gives the thickness. bake stitches deck, belly, rail
 * and tail-cap quads from that grid, cuts a swallow notch for FISH and appends fins or a box.
 * QuadBuilder computes one normal per quad and packs flat arrays. Baked.emit then replays them
 * into a VertexConsumer with the caller's pose, light and color.
 */
package com.milelor.surfboard.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.milelor.surfboard.board.BoardShape;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * The custom surfboard hull model. Instead of a vanilla block model, each {@link BoardShape} is a
 * loft baked into flat-shaded quads (so vertex normals are exact faceted normals). The deck crowns
 * up and the belly stays nearly flat between rails that taper toward the nose and tail;
 * {@link BoardShape#FISH} gets its swallow-tail notch.
 */
public final class BoardMesh {
    /**
     * ROWS samples run from tail to nose and COLS samples run across the width, so the deck and
     * the belly each get (ROWS-1)*(COLS-1) quads before any notch cells are skipped.
     */
    private static final int ROWS = 26;
    private static final int COLS = 10;

    /** Half-width multiplier along the normalized length [0 tail .. 1 nose]. */
    private static final Map<BoardShape, float[][]> OUTLINES = new EnumMap<>(BoardShape.class);
    /**
     * Filled lazily by get, and holds at most one Baked per shape.
     */
    private static final Map<BoardShape, Baked> CACHE = new EnumMap<>(BoardShape.class);

    static {
        // {t, halfWidth} control points.
        OUTLINES.put(BoardShape.LONGBOARD, new float[][]{{0f, 0.55f}, {0.08f, 0.78f}, {0.30f, 0.97f}, {0.52f, 1.0f}, {0.78f, 0.92f}, {0.92f, 0.66f}, {0.985f, 0.30f}, {1f, 0f}});
        OUTLINES.put(BoardShape.SHORTBOARD, new float[][]{{0f, 0.36f}, {0.10f, 0.68f}, {0.38f, 0.96f}, {0.55f, 1.0f}, {0.76f, 0.82f}, {0.90f, 0.48f}, {0.975f, 0.18f}, {1f, 0f}});
        OUTLINES.put(BoardShape.FISH, new float[][]{{0f, 0.66f}, {0.10f, 0.86f}, {0.38f, 1.0f}, {0.60f, 0.97f}, {0.80f, 0.78f}, {0.92f, 0.50f}, {0.98f, 0.20f}, {1f, 0f}});
        OUTLINES.put(BoardShape.GUN, new float[][]{{0f, 0.10f}, {0.12f, 0.50f}, {0.40f, 0.95f}, {0.53f, 1.0f}, {0.74f, 0.82f}, {0.90f, 0.45f}, {0.975f, 0.14f}, {1f, 0f}});
        OUTLINES.put(BoardShape.SOFT_TOP, new float[][]{{0f, 0.62f}, {0.07f, 0.86f}, {0.35f, 1.0f}, {0.65f, 0.99f}, {0.86f, 0.82f}, {0.96f, 0.50f}, {0.995f, 0.20f}, {1f, 0f}});
        OUTLINES.put(BoardShape.JET, new float[][]{{0f, 0.78f}, {0.12f, 0.95f}, {0.42f, 1.0f}, {0.70f, 0.90f}, {0.86f, 0.62f}, {0.96f, 0.28f}, {1f, 0f}});
    }

    private BoardMesh() {
    }

    /** Baked, shared model for a shape (built once, then emitted many times per frame at varying light). */
    public static Baked get(final BoardShape shape) {
        // The first request for a shape pays for bake. Every later request returns that same Baked
        // instance, so callers must not modify its arrays.
        return CACHE.computeIfAbsent(shape, BoardMesh::bake);
    }

    public static final class Baked {
        /**
         * Packed per vertex with 4 vertices per quad: pos and normal hold 3 floats each, uv holds
         * 2, all in the order quad() received the corners.
         */
        public final float[] pos, normal, uv;
        public final int quads;

        Baked(final float[] pos, final float[] normal, final float[] uv, final int quads) {
            this.pos = pos;
            this.normal = normal;
            this.uv = uv;
            this.quads = quads;
        }

        public void emit(final PoseStack.Pose pose, final VertexConsumer buffer, final int light, final int color) {
            // Unpacks ARGB into 0..1 channels. For example, 0xFF808080 gives r=g=b=128/255≈0.502
            // and a=1.
            final float r = ((color >> 16) & 0xFF) / 255f, g = ((color >> 8) & 0xFF) / 255f;
            final float b = (color & 0xFF) / 255f, a = (color >>> 24 & 0xFF) / 255f;
            for (int q = 0; q < this.quads; q++) {
                for (int k = 0; k < 4; k++) {
                    final int v = q * 4 + k;
                    buffer.addVertex(pose, this.pos[v * 3], this.pos[v * 3 + 1], this.pos[v * 3 + 2])
                            .setColor(r, g, b, a)
                            .setUv(this.uv[v * 2], this.uv[v * 2 + 1])
                            .setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(light)
                            .setNormal(pose, this.normal[v * 3], this.normal[v * 3 + 1], this.normal[v * 3 + 2]);
                }
            }
        }
    }

    // ---- generation --------------------------------------------------------------------------

    private static float halfWidth(final BoardShape shape, final float t) {
        // bake needs an OUTLINES entry for the shape, and the points must be sorted by ascending
        // t.
        final float[][] pts = OUTLINES.get(shape);
        for (int i = 0; i < pts.length - 1; i++) {
            // Picks the first segment whose end is at or past t. A t beyond the last point falls
            // through to return 0.
            if (t <= pts[i + 1][0]) {
                final float span = pts[i + 1][0] - pts[i][0];
                final float f = span <= 0f ? 0f : (t - pts[i][0]) / span;
                // At either end the missing neighbour index is clamped, so the end control value
                // is reused. Example for LONGBOARD at t=0.04: i=0, f=0.5, p0=p1=0.55, p2=0.78,
                // p3=0.97, and the spline gives about 0.653.
                final float p0 = pts[Math.max(0, i - 1)][1], p1 = pts[i][1], p2 = pts[i + 1][1], p3 = pts[Math.min(pts.length - 1, i + 2)][1];
                final float f2 = f * f, f3 = f2 * f;
                // Catmull-Rom — smooth nose and tail curves.
                final float v = 0.5f * ((2f * p1) + (-p0 + p2) * f + (2f * p0 - 5f * p1 + 4f * p2 - p3) * f2
                        + (-p0 + 3f * p1 - 3f * p2 + p3) * f3);
                // Catmull-Rom can overshoot below zero between steep points near the nose, so the
                // width is clamped to zero.
                return Math.max(0f, v);
            }
        }
        return 0f;
    }

    /** Deck rocker (Y of the deck centreline) at {@code t}. */
    private static float rocker(final BoardShape shape, final float t) {
        // The nose lift is zero up to t=0.55 and rises cubically to the full nose value at t=1.
        // The tail lift rises quadratically from t=0.25 to the full tail value at t=0. For
        // example, SHORTBOARD gets 0.16 at the nose and 0.04 at the tail.
        final float nose = shape == BoardShape.GUN ? 0.14f : shape == BoardShape.LONGBOARD ? 0.10f : 0.16f;
        final float tail = shape == BoardShape.LONGBOARD || shape == BoardShape.SOFT_TOP ? 0.015f : 0.04f;
        final float n = Math.max(0f, (t - 0.55f) / 0.45f);
        final float tl = Math.max(0f, (0.25f - t) / 0.25f);
        return nose * n * n * n + tail * tl * tl;
    }

    private static float thickness(final BoardShape shape, final float t) {
        final float max = shape == BoardShape.SOFT_TOP ? 0.17f : shape == BoardShape.LONGBOARD ? 0.13f : shape == BoardShape.JET ? 0.16f : 0.11f;
        // The sine argument runs from 0.03π at the tail to 0.98π at the nose, so neither end
        // reaches zero thickness. At t=0 the dome is about 0.094, raised to 0.6 it is about 0.242,
        // and the thickness becomes max*0.583. Near t=0.5 the dome is 1 and the thickness is the
        // full max.
        final float dome = (float) Math.sin(Math.PI * Math.min(1f, Math.max(0f, t * 0.95f + 0.03f)));
        return max * (0.45f + 0.55f * (float) Math.pow(dome, 0.6));
    }

    private static Baked bake(final BoardShape shape) {
        final QuadBuilder qb = new QuadBuilder();
        final float length = shape.length;
        // Halved here because halfWidth returns a multiplier of the half-width, not the full
        // width.
        final float width = shape.width * 0.5f;
        final float[][][] top = new float[ROWS][COLS][3], bottom = new float[ROWS][COLS][3];
        final float[] ts = new float[ROWS];
        for (int r = 0; r < ROWS; r++) {
            final float lin = r / (float) (ROWS - 1);
            // Row 0 gives t=0 and row ROWS-1 gives t=1, and the ends are sampled more densely than
            // the middle.
            final float t = 0.5f - 0.5f * (float) Math.cos(Math.PI * lin); // cosine-spaced: extra density at nose/tail
            ts[r] = t;
            final float hw = halfWidth(shape, t) * width;
            // The tail sits at z=+length/2 and the nose at z=-length/2.
            final float z = (0.5f - t) * length;
            final float rk = rocker(shape, t);
            final float th = thickness(shape, t);
            for (int c = 0; c < COLS; c++) {
                // s runs from -1 at column 0 to +1 at column COLS-1.
                final float s = -1f + 2f * c / (COLS - 1);
                final float x = s * hw;
                final float crown = 1f - s * s;
                top[r][c][0] = x;
                // The deck height is 0.55*th above the rocker at the rails and the full th at the
                // centreline, where the crown is 1.
                top[r][c][1] = rk + th * (0.55f + 0.45f * (float) Math.sqrt(Math.max(0f, crown)));
                top[r][c][2] = z;
                // The belly is inset to 97% of the deck width, and at the rails it sits exactly on
                // the rocker line.
                bottom[r][c][0] = x * 0.97f;
                bottom[r][c][1] = rk + th * 0.08f * crown;
                bottom[r][c][2] = z;
            }
        }
        final boolean swallow = shape == BoardShape.FISH;
        for (int r = 0; r < ROWS - 1; r++) {
            // Deck and bottom quads.
            for (int c = 0; c < COLS - 1; c++) {
                if (swallow && inNotch(ts[r], ts[r + 1], c, COLS)) continue;
                // The deck maps to u in 0..0.5 and the belly to u in 0.5..1. v is 1-t, so the nose
                // is at v=0.
                final float u0 = (0.5f * c / (COLS - 1)), u1 = 0.5f * (c + 1) / (COLS - 1);
                final float v0 = 1f - ts[r], v1 = 1f - ts[r + 1];
                qb.quad(top[r][c], top[r][c + 1], top[r + 1][c + 1], top[r + 1][c], u0, v0, u1, v0, u1, v1, u0, v1);
                // The corner order is the reverse of the deck quad's, so the cross-product normal
                // points down instead of up.
                qb.quad(bottom[r][c], bottom[r + 1][c], bottom[r + 1][c + 1], bottom[r][c + 1], 0.5f + u0, v0, 0.5f + u0, v1, 0.5f + u1, v1, 0.5f + u1, v0);
            }
            // Rails: one quad per row segment on each side.
            final float v0 = 1f - ts[r], v1 = 1f - ts[r + 1];
            // Left rail, at column 0. The right rail uses the mirrored corner order, so each
            // rail's normal points outward. Both sample thin UV strips near the texture edges.
            qb.quad(top[r][0], top[r + 1][0], bottom[r + 1][0], bottom[r][0], 0.01f, v0, 0.01f, v1, 0.02f, v1, 0.02f, v0);
            qb.quad(top[r][COLS - 1], bottom[r][COLS - 1], bottom[r + 1][COLS - 1], top[r + 1][COLS - 1], 0.48f, v0, 0.49f, v0, 0.49f, v1, 0.48f, v1);
        }
        // Tail cap (the t=0 edge).
        for (int c = 0; c < COLS - 1; c++) {
            // With COLS=10, cap cells in columns 3..5 (the tail row's notch) are skipped.
            if (swallow && inNotch(ts[0], ts[1], c, COLS)) continue; // no cap across the notch
            // Closes the t=0 edge between deck and belly. It reads a single texel-sized UV patch,
            // so it renders as a flat color.
            qb.quad(top[0][c + 1], top[0][c], bottom[0][c], bottom[0][c + 1], 0.25f, 0.99f, 0.25f, 0.99f, 0.26f, 1f, 0.26f, 1f);
        }
        // Swallow-tail faces: the two notch edges on each side.
        if (swallow) {
            // A wall is emitted only on a cell side where a notch cell meets a non-notch cell, so
            // interior notch cells produce no faces.
            for (int r = 0; r < ROWS - 1; r++) {
                for (int c = 0; c < COLS - 1; c++) {
                    final boolean here = inNotch(ts[r], ts[r + 1], c, COLS);
                    final boolean leftInNotch = c > 0 && inNotch(ts[r], ts[r + 1], c - 1, COLS);
                    // Each wall faces into the gap, so it takes the winding of the opposite rail.
                    if (here && !leftInNotch) qb.quad(top[r][c], bottom[r][c], bottom[r + 1][c], top[r + 1][c], 0.20f, 0.90f, 0.20f, 0.90f, 0.21f, 0.91f, 0.21f, 0.91f);
                    // The c < COLS-2 guard keeps c+1 a valid cell index. The rightmost cell is
                    // COLS-2.
                    final boolean rightInNotch = c < COLS - 2 && inNotch(ts[r], ts[r + 1], c + 1, COLS);
                    if (here && !rightInNotch) qb.quad(top[r][c + 1], top[r + 1][c + 1], bottom[r + 1][c + 1], bottom[r][c + 1], 0.20f, 0.90f, 0.20f, 0.90f, 0.21f, 0.91f, 0.21f, 0.91f);
                }
            }
        }
        // Fins are appended after the hull into the same builder, so they share the hull's arrays
        // and texture.
        addFins(qb, shape, length, width);
        return qb.bake();
    }

    /**
     * Uses the midpoint t of the row band. The notch exists only for tm ≤ 0.07, and its half-width
     * in s shrinks linearly from 0.42 at the tail to 0. At tm=0 the cell centres are
     * s=-1+2(c+0.5)/9, so cells 3..5 (|s| ≤ 0.222) fall inside and cell 2 (s≈-0.444) does not.
     */
    private static boolean inNotch(final float t0, final float t1, final int c, final int cols) {
        final float tm = (t0 + t1) * 0.5f;
        if (tm > 0.07f) return false;
        final float s = -1f + 2f * (c + 0.5f) / (cols - 1);
        final float notch = 0.42f * (1f - tm / 0.07f);
        return Math.abs(s) < notch;
    }

    private static void addFins(final QuadBuilder qb, final BoardShape shape, final float length, final float width) {
        switch (shape) {
            case SOFT_TOP -> {
                // Arguments are x offset, start and end t along the board, board length, downward
                // depth and backward sweep of the tip.
                fin(qb, 0f, 0.08f, 0.16f, length, 0.09f, 0.10f);        // center fin
                fin(qb, -width * 0.62f, 0.12f, 0.19f, length, 0.07f, 0.08f);
                fin(qb, width * 0.62f, 0.12f, 0.19f, length, 0.07f, 0.08f);
            }
            case LONGBOARD -> fin(qb, 0f, 0.10f, 0.24f, length, 0.16f, 0.20f); // single big fin
            case JET -> {
                // For JET, a box below the belly runs from about 0.48*length-0.05 to 0.28*length
                // in z, which places it on the tail half.
                box(qb, -0.14f, -0.12f, 0.48f * length - 0.05f, 0.14f, 0.02f, 0.28f * length);
                fin(qb, 0f, 0.22f, 0.30f, length, 0.06f, 0.06f);       // keel fin
            }
            case SHORTBOARD, GUN -> {
                fin(qb, 0f, 0.05f, 0.12f, length, 0.10f, 0.10f);
                fin(qb, -width * 0.66f, 0.12f, 0.19f, length, 0.10f, 0.09f);
                fin(qb, width * 0.66f, 0.12f, 0.19f, length, 0.10f, 0.09f);
            }
            case FISH -> { // twin fins
                fin(qb, -width * 0.60f, 0.07f, 0.18f, length, 0.12f, 0.13f);
                fin(qb, width * 0.60f, 0.07f, 0.18f, length, 0.12f, 0.13f);
            }
            default -> {
            }
        }
    }

    /** A swept fin at x: two thin side faces. */
    private static void fin(final QuadBuilder qb, final float x, final float t0, final float t1, final float length, final float depth, final float sweep) {
        // The fin's root runs along the belly from t0 to t1. The tip drops by depth and sits half
        // the sweep behind the root's back end.
        final float zBack = (0.5f - t0) * length, zFront = (0.5f - t1) * length, yTop = 0.01f, yTip = -depth;
        final float zTip = zBack + sweep * 0.5f;
        final float half = 0.012f;
        // d is an extra corner on the leading edge at 60% depth, which gives the outline four
        // corners to form a quad.
        final float[] a = {x, yTop, zFront}, b = {x, yTop, zBack}, c = {x, yTip, zTip}, d = {x, yTip * 0.6f, zFront + (zBack - zFront) * 0.35f};
        // flat side faces (tiny thickness) — left and right
        final float[] a2 = {x + half, a[1], a[2]}, b2 = {x + half, b[1], b[2]}, c2 = {x + half, c[1], c[2]}, d2 = {x + half, d[1], d[2]};
        final float[] a1 = {x - half, a[1], a[2]}, b1 = {x - half, b[1], b[2]}, c1 = {x - half, c[1], c[2]}, d1 = {x - half, d[1], d[2]};
        // Two faces 0.024 apart in x, with opposite corner orders so one normal points to +x and
        // the other to -x. The fin has no edge faces.
        qb.quad(a2, b2, c2, d2, 0.96f, 0.96f, 0.99f, 0.96f, 0.99f, 0.99f, 0.96f, 0.99f);
        qb.quad(a1, d1, c1, b1, 0.96f, 0.96f, 0.96f, 0.99f, 0.99f, 0.99f, 0.99f, 0.96f);
    }

    /** An axis-aligned box (6 quads). */
    private static void box(final QuadBuilder qb, final float x0, final float y0, final float z0, final float x1, final float y1, final float z1) {
        // Every box face samples the same small UV patch that the fins use.
        final float u0 = 0.96f, u1 = 0.99f, v0 = 0.96f, v1 = 0.99f;
        final float[] p000 = {x0, y0, z0}, p100 = {x1, y0, z0}, p010 = {x0, y1, z0}, p110 = {x1, y1, z0};
        final float[] p001 = {x0, y0, z1}, p101 = {x1, y0, z1}, p011 = {x0, y1, z1}, p111 = {x1, y1, z1};
        qb.quad(p000, p001, p101, p100, u0, v0, u0, v1, u1, v1, u1, v0); // bottom
        qb.quad(p010, p110, p111, p011, u0, v0, u1, v0, u1, v1, u0, v1); // top
        qb.quad(p000, p100, p110, p010, u0, v0, u1, v0, u1, v1, u0, v1); // front
        qb.quad(p001, p011, p111, p101, u0, v0, u0, v1, u1, v1, u1, v0); // back
        qb.quad(p000, p010, p011, p001, u0, v0, u0, v1, u1, v1, u1, v0); // left
        qb.quad(p100, p101, p111, p110, u0, v0, u1, v0, u1, v1, u0, v1); // right
    }

    /** Quad mesh accumulator → flat per-face normals. */
    private static final class QuadBuilder {
        /**
         * The arrays start at 4096 floats each, which is 341 quads for pos and normal. All three
         * grow together, so they always share one length.
         */
        private float[] pos = new float[4096], normal = new float[4096], uv = new float[4096];
        private int quads;

        void quad(final float[] a, final float[] b, final float[] c, final float[] d, final float ua, final float va, final float ub, final float vb, final float uc, final float vc, final float ud, final float vd) {
            ensure();
            // The normal is the cross product of the two diagonals, (c-a)×(d-b). For a planar quad
            // this equals the face normal, which points toward the side where a→b→c→d winds
            // counter-clockwise.
            final float e1x = c[0] - a[0], e1y = c[1] - a[1], e1z = c[2] - a[2];
            final float e2x = d[0] - b[0], e2y = d[1] - b[1], e2z = d[2] - b[2];
            float nx = e1y * e2z - e1z * e2y, ny = e1z * e2x - e1x * e2z, nz = e1x * e2y - e1y * e2x;
            final float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (len > 1e-7f) {
                nx /= len;
                ny /= len;
                nz /= len;
            } else ny = 1f;
            final float[][] pts = {a, b, c, d};
            final float[] uvs = {ua, va, ub, vb, uc, vc, ud, vd};
            for (int k = 0; k < 4; k++) {
                final int v = this.quads * 4 + k;
                this.pos[v * 3] = pts[k][0];
                this.pos[v * 3 + 1] = pts[k][1];
                this.pos[v * 3 + 2] = pts[k][2];
                this.normal[v * 3] = nx;
                this.normal[v * 3 + 1] = ny;
                this.normal[v * 3 + 2] = nz;
                this.uv[v * 2] = uvs[k * 2];
                this.uv[v * 2 + 1] = uvs[k * 2 + 1];
            }
            this.quads++;
        }

        private void ensure() {
            // Counts the 12 pos or normal floats needed through the next quad. uv needs only 8 per
            // quad, so checking pos alone covers it. Since need grows by 12 per call, a single
            // doubling always suffices.
            final int need = (this.quads + 1) * 12;
            if (need > this.pos.length) {
                this.pos = Arrays.copyOf(this.pos, this.pos.length * 2);
                this.normal = Arrays.copyOf(this.normal, this.normal.length * 2);
                this.uv = Arrays.copyOf(this.uv, this.uv.length * 2);
            }
        }

        Baked bake() {
            // Trims each array to exactly the written length: 12 floats per quad for pos and
            // normal, 8 for uv.
            return new Baked(Arrays.copyOf(this.pos, this.quads * 12), Arrays.copyOf(this.normal, this.quads * 12), Arrays.copyOf(this.uv, this.quads * 8), this.quads);
        }
    }
}
