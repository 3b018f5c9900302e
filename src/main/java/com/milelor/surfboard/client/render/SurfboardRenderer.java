/*
 * Draws a surfboard entity in two phases: extractRenderState copies the board's interpolated pose,
 * surge height, flags and entity reference into a SurfboardRenderState, and submit reads that
 * state to queue geometry. The hull is posed by a chain of rotations on the pose stack and drawn
 * with its type's texture, then an optional glow pass reuses the same pose. After the pose is
 * popped, the surge mound and the wake ribbon are queued through WaveRenderOrder around the
 * unrotated entity origin, unless the state has no entity or FLAG_REAL_WATER is set. The surge
 * mesh in BoardClientData is rebuilt in place every frame.
 */
package com.milelor.surfboard.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.BoardVisuals;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.wave.WaveMath;
import com.milelor.surfboard.wave.WaveType;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Renders the surfboard: the hull posed from the render state (yaw, pitch, roll, flip, kick), an
 * optional glow layer, and the ride effects - the surge mound and the wake ribbon.
 */
public class SurfboardRenderer extends EntityRenderer<SurfboardEntity, SurfboardRenderState> {
    /**
     * Hull texture per board type, filled for every BoardType by the static block from each type's
     * texture name.
     */
    private static final Map<BoardType, Identifier> TEXTURES = new EnumMap<>(BoardType.class);
    /**
     * Only the four types put below have a glow layer; submit skips the glow pass when this lookup
     * returns null.
     */
    private static final Map<BoardType, Identifier> GLOW = new EnumMap<>(BoardType.class);
    private static final Identifier WATER = Identifier.withDefaultNamespace("block/water_still");
    private static final Identifier FOAM = SurfMod.id("block/wave_foam");
    /**
     * Height of the point the flip rotation turns about, so the board flips around a spot above
     * its origin.
     */
    private static final float FLIP_PIVOT = 0.95f;

    static {
        for (BoardType type : BoardType.values()) {
            TEXTURES.put(type, SurfMod.id("textures/entity/board/" + type.texture + ".png"));
        }
        GLOW.put(BoardType.MAGMA, SurfMod.id("textures/entity/board/magma_glow.png"));
        GLOW.put(BoardType.AURORA, SurfMod.id("textures/entity/board/aurora_glow.png"));
        GLOW.put(BoardType.JET, SurfMod.id("textures/entity/board/jet_glow.png"));
        GLOW.put(BoardType.BOARD_OF_SEA, SurfMod.id("textures/entity/board/board_of_the_sea_glow.png"));
    }

    /**
     * Static scratch slice used only to find the profile offset in submitSurge, overwritten on
     * every call.
     */
    private static final WaveMath.Slice SURGE = new WaveMath.Slice();

    public SurfboardRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.7f;
    }

    @Override
    public SurfboardRenderState createRenderState() {
        return new SurfboardRenderState();
    }

    @Override
    public void extractRenderState(SurfboardEntity board, SurfboardRenderState state, float partialTicks) {
        // The super call fills the inherited fields that submit reads later, such as lightCoords,
        // ageInTicks and the x, y, z render position.
        super.extractRenderState(board, state, partialTicks);
        BoardVisuals visuals = board.visuals;
        state.board = board.boardType();
        state.yaw = board.getYRot(partialTicks);
        state.pitch = visuals.pitch(partialTicks);
        state.roll = visuals.roll(partialTicks);
        state.flip = visuals.flip(partialTicks);
        state.kick = visuals.kick(partialTicks);
        // Surge height blended between last tick and this tick: surgeHeightO 0.2 and surgeHeight
        // 0.6 at partialTicks 0.5 give 0.4.
        state.surge = Mth.lerp(partialTicks, board.surgeHeightO, board.surgeHeight);
        state.flags = board.localFlags();
        state.partialTick = partialTicks;
        // The live entity is kept so submit can read its flags and its client data for the ride
        // effects.
        state.entity = board;
    }

    @Override
    public void submit(SurfboardRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                       CameraRenderState camera) {
        BoardType type = state.board;
        BoardMesh.Baked mesh = BoardMesh.get(type.shape);
        int light = state.lightCoords;

        poseStack.pushPose();
        // 180 minus yaw turns the model to the entity's heading; each later rotation works in the
        // already-rotated frame, so the order flip, pitch, roll, kick changes the result.
        poseStack.rotateDegrees(Axis.YP, 180.0f - state.yaw);
        if (state.flip != 0.0f) {
            // Translate up, rotate, translate back: this turns the board about the point
            // FLIP_PIVOT above the origin rather than the origin itself; skipped entirely at zero
            // flip.
            poseStack.translate(0.0f, FLIP_PIVOT, 0.0f);
            poseStack.rotateDegrees(Axis.XP, -state.flip);
            poseStack.translate(0.0f, -FLIP_PIVOT, 0.0f);
        }
        poseStack.rotateDegrees(Axis.XP, state.pitch);
        poseStack.rotateDegrees(Axis.ZP, -state.roll);
        if (state.kick != 0.0f) {
            // The same pivot pattern for the kick roll, about a point 0.06 above the origin.
            poseStack.translate(0.0f, 0.06f, 0.0f);
            poseStack.rotateDegrees(Axis.ZP, state.kick);
            poseStack.translate(0.0f, -0.06f, 0.0f);
        }
        // The hull takes the entity's light and a white tint; the mesh is looked up by the type's
        // shape, so types sharing a shape share geometry.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(TEXTURES.get(type)),
                (pose, buffer) -> mesh.emit(pose, buffer, light, 0xffffffff));

        // Emissive glow, animated for the aurora board and dimmed for the jet board unless FLAG_JET is set.
        Identifier glow = GLOW.get(type);
        if (glow != null) {
            int color = 0xffffffff;
            if (type == BoardType.AURORA) {
                // Hue cycles once every 100 ticks: age 250 gives 2.5 mod 1 = 0.5.
                float hue = (state.ageInTicks * 0.01f) % 1.0f;
                // hsvToRgb yields only the RGB bits, so full alpha is OR'ed in.
                color = 0xff000000 | Mth.hsvToRgb(hue, 0.55f, 1.0f);
            } else if (type == BoardType.JET && (state.flags & SurfboardEntity.FLAG_JET) == 0) {
                // Alpha 0x66 is 102 of 255, about 40% opacity, while the jet flag is clear.
                color = 0x66ffffff;
            }
            // Copied into a final local so the lambda can capture it.
            final int glowColor = color;
            // A tiny lift keeps the glow layer from drawing at the same depth as the hull; it lies
            // inside the pushed pose, so popPose undoes it.
            poseStack.translate(0.0f, 0.001f, 0.0f);
            // Drawn with a fixed light value instead of the entity's light, so the glow does not
            // darken with its surroundings.
            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucentEmissive(glow),
                    (pose, buffer) -> mesh.emit(pose, buffer, 15728880, glowColor));
        }
        // Popped before the ride effects, which are laid out in world-aligned offsets around the
        // entity origin.
        poseStack.popPose();

        // Ride effects, skipped while FLAG_REAL_WATER is set.
        SurfboardEntity entity = state.entity;
        // A state without an entity skips all ride effects, as does a board with FLAG_REAL_WATER
        // set.
        boolean showRideEffects = entity != null && !entity.hasFlag(SurfboardEntity.FLAG_REAL_WATER);
        if (entity != null && showRideEffects) {
            // Mounds 0.05 high or lower are not drawn.
            if (state.surge > 0.05f) {
                submitSurge(state, entity, poseStack, collector);
            }
            BoardClientData data = BoardClientData.of(entity);
            // An empty trail skips the ribbon; submitRibbon also returns early when fewer than two
            // points remain.
            if (!data.trail.isEmpty()) {
                submitRibbon(state, data, poseStack, collector);
            }
        }

        // Called after popPose, so the base renderer works on the unrotated pose.
        super.submit(state, poseStack, collector, camera);
    }

    /** The surge: a mound of water meshed along the board's heading, drawn as water plus a foam layer. */
    private void submitSurge(SurfboardRenderState state, SurfboardEntity board,
                             PoseStack poseStack, SubmitNodeCollector collector) {
        BoardClientData data = BoardClientData.of(board);
        float h = state.surge;
        double yaw = Math.toRadians(state.yaw);
        // Unit heading from yaw: yaw 0 gives (0, 1), along +Z; yaw 90 gives (-1, 0).
        float dirX = (float) -Math.sin(yaw);
        float dirZ = (float) Math.cos(yaw);
        float length = 16.0f;
        float time = state.ageInTicks;
        WaveMesher.build(data.surgeMesh, (v, out) -> {
            // The ratio is |v| over half the length, 8 blocks here, so the taper toward the ends
            // begins where |v| passes 0.35 of that, 2.8 blocks from the middle.
            float env = 1.0f - WaveMath.smoothstep(0.35f, 1.0f, Math.abs(v) / (length * 0.5f));
            out.h = h * env;
            out.k = 0.72f;
            out.curl = 0.32f * env;
            out.collapse = 0.0f;
            // Spill varies slightly along v and drifts over time; the noise seed 7 matches the
            // seed passed to build.
            out.spill = 0.30f + 0.10f * WaveMath.noise(v * 0.4f + time * 0.2f, 7);
            out.carry = 1.0f;
            out.thickness = 1.0f;
            return out.derive();
        }, length, h, time, dirX, dirZ, 0.0, 7);
        // A slice with the same settings as the middle rows, where env is 1, except that spill
        // leaves out the noise term.
        SURGE.h = h;
        SURGE.k = 0.72f;
        SURGE.curl = 0.32f;
        SURGE.collapse = 0.0f;
        SURGE.spill = 0.30f;
        SURGE.carry = 1.0f;
        SURGE.thickness = 1.0f;
        SURGE.derive();
        // Shift the mesh so the profile point at u sits under the board.
        float u = 0.34f * SURGE.wf;
        float yOff = WaveMath.height(SURGE, u);
        WaveMesher.Mesh mesh = data.surgeMesh;
        SurfWaveRenderer.Colors colors = SurfWaveRenderer.Colors.of(WaveType.Palette.OCEAN, data.biomeWater);
        TextureAtlasSprite water = sprite(WATER);
        TextureAtlasSprite foam = sprite(FOAM);
        int light = state.lightCoords;
        poseStack.pushPose();
        // Shifts the mesh back along the heading by u and down by the height there, so that
        // profile point sits under the board, then lifts it 0.02.
        poseStack.translate(-dirX * u, -yOff + 0.02f, -dirZ * u);
        // Water and foam are two passes over the same mesh and block atlas, differing only in
        // sprite and the final foam flag.
        WaveRenderOrder.submit(collector, poseStack, RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS),
                (pose, buffer) -> SurfWaveRenderer.emitSimple(mesh, pose, buffer, colors, water, light, false));
        WaveRenderOrder.submit(collector, poseStack, RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS),
                (pose, buffer) -> SurfWaveRenderer.emitSimple(mesh, pose, buffer, colors, foam, light, true));
        poseStack.popPose();
    }

    /** The wake ribbon: quads between consecutive trail points, water plus foam, fading over 70 ticks. */
    private void submitRibbon(SurfboardRenderState state, BoardClientData data,
                              PoseStack poseStack, SubmitNodeCollector collector) {
        // The lambda iterates this snapshot, so changes to the trail after this point do not
        // affect the quads.
        List<BoardClientData.TrailPoint> points = List.copyOf(data.trail);
        if (points.size() < 2) {
            return;
        }
        TextureAtlasSprite water = sprite(WATER);
        TextureAtlasSprite foam = sprite(FOAM);
        // Trail points are world positions; subtracting the render position makes them relative to
        // the pose origin.
        double ox = state.x;
        double oy = state.y;
        double oz = state.z;
        // With no level loaded, now is 0.
        long now = Minecraft.getInstance().level != null ? Minecraft.getInstance().level.getGameTime() : 0L;
        float pt = state.partialTick;
        int light = state.lightCoords;
        SurfWaveRenderer.Colors colors = SurfWaveRenderer.Colors.of(WaveType.Palette.OCEAN, data.biomeWater);
        WaveRenderOrder.submit(collector, poseStack, RenderTypes.entityTranslucent(TextureAtlas.LOCATION_BLOCKS),
                (pose, buffer) -> {
                    for (int i = 0; i < points.size() - 1; i++) {
                        BoardClientData.TrailPoint a = points.get(i);
                        BoardClientData.TrailPoint b = points.get(i + 1);
                        // Age in ticks including the partial tick; fade is 1 when new and 0 from
                        // 70 ticks on: age 35 gives 0.5.
                        float ageA = now - a.time() + pt;
                        float ageB = now - b.time() + pt;
                        float fadeA = 1.0f - Mth.clamp(ageA / 70.0f, 0.0f, 1.0f);
                        float fadeB = 1.0f - Mth.clamp(ageB / 70.0f, 0.0f, 1.0f);
                        // A segment is dropped only when both ends have fully faded; one live end
                        // still draws, so the ribbon tapers out.
                        if (fadeA <= 0.0f && fadeB <= 0.0f) {
                            continue;
                        }
                        // Water is emitted before foam for each segment, inside the same buffer.
                        ribbonQuad(buffer, pose, a, b, ox, oy, oz, fadeA, fadeB, water, colors, light, false);
                        ribbonQuad(buffer, pose, a, b, ox, oy, oz, fadeA, fadeB, foam, colors, light, true);
                    }
                });
    }

    /**
     * Emits one four-vertex quad from trail point a to b, each end spread sideways by its own
     * half-width, tinted and faded per end.
     */
    private static void ribbonQuad(VertexConsumer buffer,
                                   PoseStack.Pose pose,
                                   BoardClientData.TrailPoint a, BoardClientData.TrailPoint b,
                                   double ox, double oy, double oz,
                                   float fadeA, float fadeB, TextureAtlasSprite sprite,
                                   SurfWaveRenderer.Colors colors, int light, boolean foam) {
        // Half-width shrinks with fade from 0.75 to 0.3: fade 1 gives 0.75, fade 0 gives 0.75 *
        // 0.4 = 0.3.
        float widthA = 0.75f * (0.4f + 0.6f * fadeA);
        float widthB = 0.75f * (0.4f + 0.6f * fadeB);
        double raA = Math.toRadians(a.yaw());
        double raB = Math.toRadians(b.yaw());
        // Each end of the strip is laid out across its own point's yaw.
        float axr = (float) Math.cos(raA);
        float azr = (float) Math.sin(raA);
        float bxr = (float) Math.cos(raB);
        float bzr = (float) Math.sin(raB);
        float lift = foam ? 0.02f : 0.0f;
        float ax = (float) (a.x() - ox);
        // The ribbon sits 0.12 below the trail point, and the foam pass 0.02 above the water pass.
        float ay = (float) (a.y() - oy) - 0.12f + lift;
        float az = (float) (a.z() - oz);
        float bx = (float) (b.x() - ox);
        float by = (float) (b.y() - oy) - 0.12f + lift;
        float bz = (float) (b.z() - oz);
        float r;
        float g;
        float bl;
        float alphaA;
        float alphaB;
        // Foam takes the w channels at 55% alpha; water takes the f channels divided by 0.694 and
        // capped at 1, so 0.5 becomes about 0.72, at 90% alpha.
        if (foam) {
            r = colors.wr;
            g = colors.wg;
            bl = colors.wb;
            alphaA = 0.55f * fadeA;
            alphaB = 0.55f * fadeB;
        } else {
            r = Math.min(1.0f, colors.fr / 0.694f);
            g = Math.min(1.0f, colors.fg / 0.694f);
            bl = Math.min(1.0f, colors.fb / 0.694f);
            alphaA = 0.9f * fadeA;
            alphaB = 0.9f * fadeB;
        }
        float u0 = sprite.getU0();
        float u1 = sprite.getU1();
        float v0 = sprite.getV0();
        float v1 = sprite.getV1();
        // Pick the corner order from the y component of the edge cross product, so the winding
        // agrees with the upward normal whichever way the trail turns.
        float[][] corners = {
                {ax - axr * widthA, ay, az - azr * widthA, u0, v0, alphaA},
                {ax + axr * widthA, ay, az + azr * widthA, u1, v0, alphaA},
                {bx + bxr * widthB, by, bz + bzr * widthB, u1, v1, alphaB},
                {bx - bxr * widthB, by, bz - bzr * widthB, u0, v1, alphaB}
        };
        float e1x = corners[1][0] - corners[0][0];
        float e1z = corners[1][2] - corners[0][2];
        float e2x = corners[2][0] - corners[1][0];
        float e2z = corners[2][2] - corners[1][2];
        // This is the y component of e1 cross e2; when it is not positive the corners are emitted
        // in reverse order.
        boolean upward = e1z * e2x - e1x * e2z > 0.0f;
        for (int k = 0; k < 4; k++) {
            // Reversing the order flips the winding while the normal stays straight up.
            float[] v = upward ? corners[k] : corners[3 - k];
            buffer.addVertex(pose, v[0], v[1], v[2]).setColor(r, g, bl, v[5]).setUv(v[3], v[4])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light).setNormal(pose, 0.0f, 1.0f, 0.0f);
        }
    }

    /**
     * Looks the sprite up in the block atlas on each call.
     */
    private static TextureAtlasSprite sprite(Identifier id) {
        return Minecraft.getInstance().getAtlasManager().get(
                new SpriteId(TextureAtlas.LOCATION_BLOCKS, id));
    }
}
