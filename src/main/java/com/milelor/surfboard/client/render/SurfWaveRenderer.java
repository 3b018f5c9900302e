/*
 * Draws a wave entity as a grid mesh that is cached per wave and rebuilt only when the
 * interpolated age or the quality setting changes. extractRenderState copies the entity, partial
 * tick, age and camera distance into the render state, and submit reads them back. submit looks up
 * block-atlas sprites and hands up to three layer lambdas to WaveRenderOrder: body, then water or
 * lava, then foam. Colors turns the palette and biome water colour into per-vertex RGBA, and
 * vertex writes each corner with its lift, light and biased normal.
 */
package com.milelor.surfboard.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.client.render.WaveMesher.Mesh;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveMath;
import com.milelor.surfboard.wave.WaveParams;
import com.milelor.surfboard.wave.WaveType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;

/**
 * Draws a wave as one continuous ribbon mesh with body, water and foam layers.
 */
public class SurfWaveRenderer extends EntityRenderer<SurfWaveEntity, SurfWaveRenderState> {
    /**
     * Lava palettes swap the water, flow and foam ids for LAVA and MAGMA_FOAM; BODY is used only
     * for non-lava waves.
     */
    private static final Identifier WATER = Identifier.withDefaultNamespace("block/water_still");
    private static final Identifier WATER_FLOW = Identifier.withDefaultNamespace("block/water_flow");
    private static final Identifier LAVA = Identifier.withDefaultNamespace("block/lava_still");
    private static final Identifier FOAM = SurfMod.id("block/wave_foam");
    private static final Identifier MAGMA_FOAM = SurfMod.id("block/magma_foam");
    private static final Identifier BODY = SurfMod.id("block/wave_body");

    /**
     * Vanilla still water uses greyscale atlas tiles; this neutral allows the per-vertex water
     * colour to survive texture modulation instead of collapsing into atlas grey.
     */
    static final float WATER_TEXTURE_GREY = 0.694f;
    /** Brighter neutral for the body texture. */
    static final float BODY_TEXTURE_GREY = 0.810f;
    /**
     * Packed lightmap coordinates with block and sky light both at 15, so lava and emissive accent
     * passes ignore world light.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    public SurfWaveRenderer(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius turns off the ground shadow under the wave.
        this.shadowRadius = 0f;
    }

    @Override
    public SurfWaveRenderState createRenderState() {
        return new SurfWaveRenderState();
    }

    /**
     * The mesh can extend past the entity's bounding box, so it is never frustum culled by the box.
     */
    @Override
    protected boolean affectedByCulling(SurfWaveEntity entity) {
        return false;
    }

    @Override
    public void extractRenderState(SurfWaveEntity wave, SurfWaveRenderState state, float partialTick) {
        super.extractRenderState(wave, state, partialTick);
        state.wave = wave;
        state.partialTick = partialTick;
        state.age = wave.age(partialTick);
        // distanceToCameraSq is filled by the super call, so the square root must come after it;
        // the distance is passed to WaveMesher.build.
        state.distance = Math.sqrt(state.distanceToCameraSq);
    }

    @Override
    public void submit(SurfWaveRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector,
            CameraRenderState camera) {
        SurfWaveEntity wave = state.wave;
        if (wave == null || wave.isRemoved()) {
            return;
        }
        WaveParams params = wave.params();
        WaveClientData data = WaveClientData.of(wave);
        Mesh mesh = data.mesh;

        // The float comparison is exact, so frames with the same interpolated age and the same
        // waveQuality reuse the cached mesh without rebuilding.
        if (mesh.builtAge != state.age || mesh.builtQuality != SurfConfig.VALUES.waveQuality) {
            WaveMesher.build(mesh, params, state.age, wave.dirX(), wave.dirZ(), wave::maskAt,
                    state.distance, wave.seed());
        }
        // At least two rows and two columns are needed to form one quad; anything smaller draws
        // nothing.
        if (mesh.rows < 2 || mesh.cols < 2) {
            return;
        }

        WaveType.Palette palette = params.type.palette;
        Colors colors = Colors.of(palette, data.biomeWater);
        boolean lava = palette.lava;
        TextureAtlasSprite water = sprite(lava ? LAVA : WATER);
        TextureAtlasSprite flow = sprite(lava ? LAVA : WATER_FLOW);
        TextureAtlasSprite foam = sprite(lava ? MAGMA_FOAM : FOAM);
        TextureAtlasSprite body = sprite(BODY);
        // A missing water or foam sprite skips the whole wave, a missing flow sprite falls back to
        // still water, and a missing body sprite only drops the body pass.
        if (water == null || foam == null) {
            return;
        }

        int light = lava ? FULL_BRIGHT : state.lightCoords;
        boolean lampAccent = palette.emissive;
        // Lava uses the emissive translucent type for its surface layer, while the foam pass
        // follows the palette's emissive flag instead.
        RenderType translucent = lava
                ? RenderTypes.entityTranslucentEmissive(TextureAtlas.LOCATION_BLOCKS)
                : RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);
        RenderType accent = lampAccent
                ? RenderTypes.entityTranslucentEmissive(TextureAtlas.LOCATION_BLOCKS)
                : RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS);
        int accentLight = lampAccent ? FULL_BRIGHT : state.lightCoords;
        TextureAtlasSprite streaks = flow != null ? flow : water;
        // The body is submitted first, then the water surface, then the foam on top.
        if (body != null && !lava) {
            // Lava waves have no body pass; their surface is drawn with Layer.LAVA.
            WaveRenderOrder.submit(nodeCollector, poseStack, translucent,
                    (pose, buffer) -> emitLayer(mesh, pose, buffer, colors, body, body, light, Layer.BODY));
        }
        WaveRenderOrder.submit(nodeCollector, poseStack, translucent,
                (pose, buffer) -> emitLayer(mesh, pose, buffer, colors, water, streaks, light,
                        lava ? Layer.LAVA : Layer.WATER));
        WaveRenderOrder.submit(nodeCollector, poseStack, accent,
                (pose, buffer) -> emitFoam(mesh, pose, buffer, colors, foam, accentLight));
    }

    private static TextureAtlasSprite sprite(Identifier id) {
        return Minecraft.getInstance().getAtlasManager().get(
                new SpriteId(TextureAtlas.LOCATION_BLOCKS, id));
    }

    /** Water layer mapping decided per surface element; steep raised water streams the flow texture. */
    enum Layer { BODY, WATER, LAVA }

    /**
     * Each grid cell from (r, c) to (r+1, c+1) becomes one quad, and the whole sprite is stretched
     * over every cell. Cells flagged as flowing instead use the top-left quarter of the flow
     * sprite.
     */
    private static void emitLayer(Mesh m, PoseStack.Pose pose, VertexConsumer buffer, Colors colors,
            TextureAtlasSprite still, TextureAtlasSprite flow, int light, Layer layer) {
        float u0 = still.getU0(), u1 = still.getU1(), v0 = still.getV0(), v1 = still.getV1();
        float f0u = flow.getU0(), f1u = flow.getU1(), f0v = flow.getV0(), f1v = flow.getV1();
        // Midpoints of the flow sprite, so a flowing cell spans from the sprite's start to its
        // middle on both axes.
        float fmu = (f0u + f1u) * 0.5f, fmv = (f0v + f1v) * 0.5f;
        // One scratch array serves every vertex; each Colors branch overwrites all four channels
        // before it is read.
        float[] rgba = new float[4];
        for (int r = 0; r < m.rows - 1; r++) {
            for (int c = 0; c < m.cols - 1; c++) {
                int a = m.index(r, c);
                int b = m.index(r + 1, c);
                int cc = m.index(r + 1, c + 1);
                int d = m.index(r, c + 1);
                // Skip quads whose four corners are all hidden.
                if (Colors.hidden(m, a) && Colors.hidden(m, b) && Colors.hidden(m, cc) && Colors.hidden(m, d)) {
                    continue;
                }
                // Steep, raised water samples a quarter of the flow sprite instead of the still one.
                float steep = 1f - Math.abs(m.ny[a]);
                // Only corner a decides. For example ny = 0.5 gives steep 0.5 > 0.45, so the cell
                // flows if height[a] > 0.08. The BODY and LAVA layers never flow.
                boolean flowing = layer == Layer.WATER && steep > 0.45f && m.height[a] > 0.08f;
                float tu0 = flowing ? f0u : u0;
                float tu1 = flowing ? fmu : u1;
                float tv0 = flowing ? f0v : v0;
                float tv1 = flowing ? fmv : v1;
                // Corner order is a, d, cc, b, which is (r,c), (r,c+1), (r+1,c+1), (r+1,c). u
                // follows the row and v follows the column.
                vertex(buffer, pose, m, a, colors, rgba, tu0, tv0, light, layer);
                vertex(buffer, pose, m, d, colors, rgba, tu0, tv1, light, layer);
                vertex(buffer, pose, m, cc, colors, rgba, tu1, tv1, light, layer);
                vertex(buffer, pose, m, b, colors, rgba, tu1, tv0, light, layer);
            }
        }
    }

    /** Single-sprite variant: emits either a foam sheet or a water layer without a flow texture. */
    static void emitSimple(Mesh m, PoseStack.Pose pose, VertexConsumer buffer, Colors colors,
            TextureAtlasSprite sprite, int light, boolean foamSurface) {
        // With foamSurface false the same sprite serves as both still and flow texture, so flowing
        // cells sample a quarter of that one sprite.
        if (foamSurface) {
            emitFoam(m, pose, buffer, colors, sprite, light);
        } else {
            emitLayer(m, pose, buffer, colors, sprite, sprite, light, Layer.WATER);
        }
    }

    private static void emitFoam(Mesh m, PoseStack.Pose pose, VertexConsumer buffer, Colors colors,
            TextureAtlasSprite foam, int light) {
        float u0 = foam.getU0(), u1 = foam.getU1(), v0 = foam.getV0(), v1 = foam.getV1();
        float[] rgba = new float[4];
        for (int r = 0; r < m.rows - 1; r++) {
            for (int c = 0; c < m.cols - 1; c++) {
                int a = m.index(r, c);
                int b = m.index(r + 1, c);
                int cc = m.index(r + 1, c + 1);
                int d = m.index(r, c + 1);
                // A quad is kept if any corner carries foam. For example, corner values 0.01,
                // 0.02, 0.05 and 0 give a maximum of 0.05, which is at least 0.04, so the quad is
                // drawn.
                float foamMax = Math.max(Math.max(m.foam[a], m.foam[b]), Math.max(m.foam[cc], m.foam[d]));
                if (foamMax < 0.04f) {
                    continue;
                }
                // A null layer tells vertex to lift the corner and colour it as foam.
                vertex(buffer, pose, m, a, colors, rgba, u0, v0, light, null);
                vertex(buffer, pose, m, d, colors, rgba, u0, v1, light, null);
                vertex(buffer, pose, m, cc, colors, rgba, u1, v1, light, null);
                vertex(buffer, pose, m, b, colors, rgba, u1, v0, light, null);
            }
        }
    }

    /**
     * Foam sheets (a null layer) are lifted along the normal to sit above the water material.
     */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, Mesh m, int i, Colors colors,
            float[] rgba, float u, float v, int light, Layer layer) {
        float x = m.x[i];
        float y = m.y[i];
        float z = m.z[i];
        if (layer == null) {
            // The lift grows with the wave. For example, maxHeight 5 gives 0.03 + 0.02 = 0.05
            // along the normal.
            float nudge = 0.03f + 0.004f * m.maxHeight;
            x += m.nx[i] * nudge;
            y += m.ny[i] * nudge;
            z += m.nz[i] * nudge;
            colors.foam(m, i, rgba);
        } else {
            colors.water(m, i, rgba, layer);
            if (colors.emissive && !colors.lava) {
                // Emissive palettes glow where the water is thin or breaking by raising the
                // block light part of the lightmap coordinates.
                float accent = WaveMath.clamp01(m.thin[i] * 1.1f + m.foam[i] * 0.9f);
                // The block light can only be raised, never lowered. For example, thin 0.5 and
                // foam 0.2 give accent 0.73, so round(10.95) = 11, which replaces a block light of
                // 7.
                int block = Math.max((light >> 4) & 0xF, Math.round(accent * 15f));
                // The sky half above bit 16 is kept, and the low half is replaced by the new block
                // level shifted into place.
                light = (light & ~0xFFFF) | (block << 4);
            }
        }
        // Mesh normal with a slight upward bias, normalised.
        float nx = m.nx[i];
        // The upward bias tilts lighting toward the sky. If the biased vector is shorter than 1e-4
        // it is used as is, which avoids dividing by nearly zero.
        float ny = m.ny[i] + 0.4f;
        float nz = m.nz[i];
        float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (length > 1.0e-4f) {
            nx /= length;
            ny /= length;
            nz /= length;
        }
        // Every vertex, foam included, is lowered by 0.06. The hidden and fade thresholds test
        // mesh y before this drop.
        buffer.addVertex(pose, x, y - 0.06f, z)
                .setColor(rgba[0], rgba[1], rgba[2], rgba[3])
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, nx, ny, nz);
    }

    /** Colour model shared by the water and foam layers. */
    static final class Colors {
        /**
         * Components in 0..1. The d fields hold the tinted deep colour, f the tinted face colour,
         * l the tinted lip colour, and w the palette foam colour, which is never tinted.
         */
        float dr, dg, db, fr, fg, fb, lr, lg, lb, wr, wg, wb;
        float opacity;
        boolean lava;
        boolean emissive;

        static Colors of(WaveType.Palette palette, int biomeWater) {
            Colors c = new Colors();
            // How strongly the biome water colour tints each palette.
            float tint = switch (palette) {
                case OCEAN, STORM, DEEP -> 0.65f;
                case REEF -> 0.35f;
                case CRYSTAL -> 0.35f;
                case RIVER -> 0.50f;
                default -> 0f;
            };
            // Biome channels are scaled by the water grey so that the later division by
            // WATER_TEXTURE_GREY restores them. For example, 0xFF becomes 0.694, which divides
            // back to 1.0.
            float base = WATER_TEXTURE_GREY;
            float br = ch(biomeWater, 16) * base;
            float bg = ch(biomeWater, 8) * base;
            float bb = ch(biomeWater, 0) * base;
            c.dr = mix(ch(palette.deep, 16), br, tint);
            c.dg = mix(ch(palette.deep, 8), bg, tint);
            c.db = mix(ch(palette.deep, 0), bb, tint);
            // Face and lip blend toward brighter, clamped versions of the biome colour, using 0.6
            // and 0.4 of the tint.
            c.fr = mix(ch(palette.face, 16), Math.min(1f, br * 1.1f), tint * 0.6f);
            c.fg = mix(ch(palette.face, 8), Math.min(1f, bg * 1.25f + 0.05f), tint * 0.6f);
            c.fb = mix(ch(palette.face, 0), Math.min(1f, bb * 1.1f), tint * 0.6f);
            c.lr = mix(ch(palette.lip, 16), Math.min(1f, br * 1.2f + 0.2f), tint * 0.4f);
            c.lg = mix(ch(palette.lip, 8), Math.min(1f, bg * 1.3f + 0.3f), tint * 0.4f);
            c.lb = mix(ch(palette.lip, 0), Math.min(1f, bb * 1.1f + 0.2f), tint * 0.4f);
            c.wr = ch(palette.foam, 16);
            c.wg = ch(palette.foam, 8);
            c.wb = ch(palette.foam, 0);
            c.opacity = palette.opacity;
            c.lava = palette.lava;
            c.emissive = palette.emissive;
            return c;
        }

        /**
         * Fades the material in from just above the surface reference, over a range that grows
         * with the wave height.
         */
        static float seaFade(Mesh m, int i) {
            // The fade is 0 at or below y = 0.02. It reaches 1 at 0.30 + 0.02 × maxHeight, which
            // is 0.40 when maxHeight is 5.
            return WaveMath.smoothstep(0.02f, 0.30f + 0.02f * m.maxHeight, m.y[i]);
        }

        /**
         * A vertex is hidden when it lies outside the edge mask or at the waterline.
         */
        static boolean hidden(Mesh m, int i) {
            // A quad is skipped only when all four of its corners pass this test.
            return m.edge[i] <= 0f || m.y[i] <= 0.02f;
        }

        void water(Mesh m, int i, float[] out, Layer layer) {
            // The colour is blended from deep toward face as height rises from 0.05 to 0.80. It
            // then moves toward the lip colour by thin, gains shine, and moves toward the foam
            // colour by up to 75%.
            float t = WaveMath.smoothstep(0.05f, 0.80f, m.height[i]);
            float r = mix(dr, fr, t), g = mix(dg, fg, t), b = mix(db, fb, t);
            float lip = Math.min(1f, m.thin[i] * 0.9f);
            r = mix(r, lr, lip);
            g = mix(g, lg, lip);
            b = mix(b, lb, lip);
            // A touch of lift on up-facing water reads as specular light.
            float shine = Math.max(0f, m.ny[i]);
            // The fourth power keeps the shine narrow: ny = 1 adds 0.08, while ny = 0.5 adds only
            // 0.005.
            shine = shine * shine * shine * shine * 0.08f;
            r += shine;
            g += shine;
            b += shine;
            float foam = Math.min(1f, m.foam[i] * 0.75f);
            r = mix(r, wr, foam);
            g = mix(g, wg, foam);
            b = mix(b, wb, foam);
            // Edge mask and seaFade multiply, so either one at zero makes the vertex fully
            // transparent.
            float fade = m.edge[i] * seaFade(m, i);
            switch (layer) {
                case BODY -> {
                    out[0] = Math.min(1f, r / BODY_TEXTURE_GREY);
                    out[1] = Math.min(1f, g / BODY_TEXTURE_GREY);
                    out[2] = Math.min(1f, b / BODY_TEXTURE_GREY);
                    // The thinnest body (thin = 1) keeps only 0.28 × opacity before fading.
                    out[3] = Math.min(1f, (0.90f - 0.62f * m.thin[i]) * opacity) * fade;
                }
                case LAVA -> {
                    // Lava is brightened rather than divided by a texture grey.
                    out[0] = Math.min(1f, r * 1.25f);
                    out[1] = Math.min(1f, g * 1.25f);
                    out[2] = Math.min(1f, b * 1.25f);
                    out[3] = fade;
                }
                default -> {
                    out[0] = Math.min(1f, r / WATER_TEXTURE_GREY);
                    out[1] = Math.min(1f, g / WATER_TEXTURE_GREY);
                    out[2] = Math.min(1f, b / WATER_TEXTURE_GREY);
                    // Water thins less than the body does: thin = 1 still leaves 0.72 × opacity.
                    out[3] = Math.min(1f, (0.97f - 0.25f * m.thin[i]) * opacity) * fade;
                }
            }
        }

        void foam(Mesh m, int i, float[] out) {
            // Down-facing foam is shaded to 0.84 and fully up-facing foam to 1.0.
            float shade = 0.84f + 0.16f * Math.max(0f, m.ny[i]);
            out[0] = Math.min(1f, wr * shade);
            out[1] = Math.min(1f, wg * shade);
            out[2] = Math.min(1f, wb * shade);
            // Foam disappears below y = -0.10 and reaches full strength from y = 0.05 upward,
            // scaled by the foam amount and the edge mask.
            float fade = Math.min(1f, m.foam[i] * 1.15f) * m.edge[i]
                    * WaveMath.smoothstep(0f, 0.15f, m.y[i] + 0.10f);
            out[3] = fade;
        }

        private static float ch(int rgb, int shift) {
            // Extracts one 8-bit channel from packed RGB. For example, 0x3366CC with shift 16
            // gives 0x33 = 51, which is 0.2.
            return ((rgb >> shift) & 0xFF) / 255f;
        }

        private static float mix(float a, float b, float t) {
            // This is a linear blend: t = 0 returns a and t = 1 returns b. t is not clamped.
            return a + (b - a) * t;
        }
    }
}
