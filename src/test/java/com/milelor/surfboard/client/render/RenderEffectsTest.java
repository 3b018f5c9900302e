/*
 * Checks the client renderers and effects on one game. It covers board hulls, glow passes and
 * ability water shapes, wave meshes by quality and distance, particles and sounds from boards and
 * waves, the six particle providers, the trick camera, and the Physics screen when that mod is
 * absent. draw() submits one entity as the level renderer does and records, for each
 * custom-geometry submit, whether it was flagged to draw after the water. verts() sums the
 * vertices of atlas-textured submits so that mesh sizes can be compared. Each test mounts its
 * board at its own X.
 */
package com.milelor.surfboard.client.render;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.milelor.surfboard.board.*;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.client.compat.PhysicsModCompat;
import com.milelor.surfboard.client.particle.*;
import com.milelor.surfboard.client.sound.*;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.*;
import com.milelor.surfboard.wave.SurfWaveEntity;
import example.SurfExample;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.feature.CustomFeatureRenderer.Submit;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.particles.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Renderers, effects, particles and the trick camera from the Fabric start, and Physics Mod integration without it. */
class RenderEffectsTest {
    @TempDir static Path dir;
    static SurfExample game;
    static Minecraft mc;
    /**
     * One entry per submit of the latest draw(): true when the after-water flag was set and the
     * render type blends.
     */
    static final List<Boolean> afterWater = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
        mc = game.client;
        game.player.setOp(true);
    }

    /**
     * Places and mounts a board at x, where reduce keeps the last board in stream order. Returns
     * the client copy.
     */
    static SurfboardEntity ride(BoardType type, double x) {
        var p = game.player;
        p.stopRiding();
        p.setPos(x, 63, 0.5);
        p.setXRot(90);
        p.gameMode.useItem(p, game.level, new ItemStack(SurfContent.boardItem(type)), InteractionHand.MAIN_HAND);
        game.tick(1);
        Entity b = game.level.getAllEntities().stream().filter(e -> e instanceof SurfboardEntity).reduce((a, c) -> c).get();
        p.interactOn(b, InteractionHand.MAIN_HAND, Vec3.ZERO);
        game.tick(1);
        return (SurfboardEntity) mc.level.getEntity(b.getId());
    }

    /** One entity drawn as the level renderer does, noting the flag SubmitNodeCollectionMixin reads. */
    static List<Submit> draw(Entity e) {
        // The override records the flag before the normal submission, so the entries follow the
        // submit order.
        SubmitNodeCollection c = new SubmitNodeCollection() {
            @Override
            public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer r) {
                afterWater.add(WaveRenderOrder.afterWater && type.hasBlending());
                super.submitCustomGeometry(pose, type, r);
            }
        };
        // Cleared on each draw so that afterWater describes only this entity.
        afterWater.clear();
        mc.levelRenderer.entityRenderDispatcher.submit(e, 1f, new PoseStack(), c);
        return c.customGeometry.submits;
    }

    static String tex(Submit s) {
        return s.renderType().texture().getPath();
    }

    static int verts(List<Submit> submits) {
        // Only submits whose texture path contains atlas are counted.
        return submits.stream().filter(s -> tex(s).contains("atlas")).mapToInt(s -> s.draw().vertices.size()).sum();
    }

    static SurfWaveEntity wave(String type, int ticks) {
        // Old waves are cleared so the first client wave found is the new one. get() throws if no
        // wave has reached the client after the ticks.
        game.command("/surf clear");
        game.command("/surf wave " + type);
        game.tick(ticks);
        return (SurfWaveEntity) mc.level.getAllEntities().stream().filter(e -> e instanceof SurfWaveEntity).findFirst().get();
    }

    static boolean played(SoundEvent... sounds) {
        // True only when every given sound was played in the client level.
        return Arrays.stream(sounds).allMatch(sound -> mc.level.sounds.stream().anyMatch(s -> s.sound() == sound));
    }

    @Test
    void boardRendererDrawsHullGlowSurgeAndRibbon() {
        SurfboardEntity magma = ride(BoardType.MAGMA, 0.5);
        List<Submit> frame = mc.renderFrame(1f).customGeometry.submits;
        // The hull is the first submit with the magma texture, and the glow is submitted right
        // after it.
        Submit hull = frame.stream().filter(s -> tex(s).endsWith("board/magma.png")).findFirst().get(), glow = frame.get(frame.indexOf(hull) + 1);
        assertEquals("entity_cutout", hull.renderType().name());
        // Every glow vertex carries the same fixed packed light value.
        assertTrue(tex(glow).endsWith("magma_glow.png") && glow.draw().vertices.stream().allMatch(v -> v.light == 15728880));
        float x0 = hull.draw().vertices.get(0).x;
        // Turning the board 90 degrees must move the first hull vertex.
        magma.setYRot(magma.getYRot() + 90); // posed by the board's yaw
        assertNotEquals(x0, draw(magma).get(0).draw().vertices.get(0).x, 1e-3);
        // THRUSTER draws a single submit, with no glow.
        assertEquals(1, draw(ride(BoardType.THRUSTER, 20.5)).size());
        // Sea Surge mound and Sky Surf ribbon: only with the "smooth" water style (else the water trails).
        SurfboardEntity sea = ride(BoardType.BOARD_OF_SEA, 60.5);
        SurfKeys.ABILITY.click();
        game.tick(20);
        // With the default real style, the Sea Surge draws no atlas vertices.
        assertEquals(0, verts(draw(sea)));
        SurfConfig.VALUES.abilityWaterStyle = "smooth";
        game.tick(1);
        // One tick after switching to the smooth style, it draws four submits with atlas vertices.
        assertTrue(draw(sea).size() == 4 && verts(draw(sea)) > 0);
        SurfboardEntity sky = ride(BoardType.SUPER_SURFER, 80.5);
        SurfKeys.ABILITY.click();
        game.tick(10);
        assertTrue(verts(draw(sky)) > 0);
        // From the Sky Surf draw: of its two submits, only the second is flagged after the water.
        assertEquals(List.of(false, true), afterWater);
        SurfConfig.VALUES.abilityWaterStyle = "real";
        // The fish's swallow tail: its walls face into the notch, and the tail cap covers the nine
        // tail cells but the three the notch cuts.
        BoardMesh.Baked fish = BoardMesh.get(BoardShape.FISH);
        int walls = 0, caps = 0;
        for (int q = 0; q < fish.quads; q++) {
            // Each quad holds four vertices of three floats, 12 per quad. x is the mean of the
            // four corner x values, while the first vertex's normal and z decide the checks.
            float x = (fish.pos[q * 12] + fish.pos[q * 12 + 3] + fish.pos[q * 12 + 6] + fish.pos[q * 12 + 9]) / 4;
            // A wall has a mostly sideways normal, sits within 0.2 widths of the centre line and
            // starts at positive z. x times the normal below zero means it faces the centre.
            if (Math.abs(fish.normal[q * 12]) > 0.9f && Math.abs(x) < 0.2f * BoardShape.FISH.width && fish.pos[q * 12 + 2] > 0) {
                walls++;
                assertTrue(x * fish.normal[q * 12] < 0);
            }
            if (fish.normal[q * 12 + 2] > 0.9f) caps++;
        }
        assertTrue(walls > 0);
        // Nine tail cells less the three the notch cuts leave six caps.
        assertEquals(6, caps);
    }

    @Test
    void waveMeshFollowsQualityAndDistanceWithItsLayersAfterTheWater() {
        // A peeler after 60 ticks.
        SurfWaveEntity wave = wave("peeler", 60);
        assertTrue(verts(mc.renderFrame(1f).customGeometry.submits) > 0);
        int[] counts = new int[3];
        // Quality levels 0 to 2 must each give more vertices than the one before.
        for (int q = 0; q <= 2; q++) {
            SurfConfig.VALUES.waveQuality = q;
            counts[q] = verts(draw(wave));
        }
        assertTrue(counts[0] < counts[1] && counts[1] < counts[2]);
        assertEquals(List.of(true, true, true), afterWater); // body, water, foam
        game.tick(1);
        // The camera moves 200 blocks away along X for the far draw. After a tick and a rendered
        // frame, the next draw must have more than twice the far count.
        mc.levelRenderer.entityRenderDispatcher.cameraPosition = wave.position().add(200, 0, 0);
        int far = verts(draw(wave));
        game.tick(1);
        mc.renderFrame(1f);
        assertTrue(far < verts(draw(wave)) / 2);
        // With improved transparency, no submit is flagged after the water.
        mc.gameRenderer.improvedTransparency = true;
        draw(wave);
        assertEquals(List.of(false, false, false), afterWater);
        mc.gameRenderer.improvedTransparency = false;
        // A lava layer at y 62 makes the magma wave draw two emissive translucent submits, and
        // water is put back at once.
        game.level.setFlatLayer(62, Blocks.LAVA.defaultBlockState());
        List<Submit> lava = draw(wave("magma", 5)); // no body; emissive lava and foam
        game.level.setFlatLayer(62, Blocks.WATER.defaultBlockState());
        assertEquals(List.of("entity_translucent_emissive", "entity_translucent_emissive"), lava.stream().map(s -> s.renderType().name()).toList());
    }

    @Test
    void boardEffectsPlayParticlesSoundsLoopsAndBursts() {
        ride(BoardType.THRUSTER, 100.5);
        SurfKeys.PADDLE.setDown(true);
        // Thirty paddle ticks play the paddle sound and spawn foam.
        game.tick(30);
        SurfKeys.PADDLE.setDown(false);
        assertTrue(played(SurfSounds.BOARD_PADDLE.get()));
        assertTrue(mc.particleEngine.particles.stream().anyMatch(x -> x instanceof FoamParticle));
        SurfboardEntity jet = ride(BoardType.JET, 120.5);
        // The jet's second submit is its glow.
        assertEquals(0x66ffffff, draw(jet).get(1).draw().vertices.get(0).color); // dim glow until the jet fires
        // Two ticks of held ability change the glow colour to the value checked and start the
        // looping jet sound.
        SurfKeys.ABILITY.setDown(true);
        game.tick(2);
        SurfKeys.ABILITY.setDown(false);
        assertEquals(0xffffffff, draw(jet).get(1).draw().vertices.get(0).color);
        assertTrue(mc.getSoundManager().played.stream().anyMatch(s -> s instanceof BoardLoopSound && s.getSound() == SurfSounds.ABILITY_JET.get()));
        ride(BoardType.MAGMA, 140.5);
        mc.level.particles.clear();
        SurfKeys.ABILITY.click(); // event 64: the eruption burst
        game.tick(2);
        assertTrue(mc.level.particles.stream().anyMatch(x -> x.particle() == ParticleTypes.EXPLOSION));
        // The eruption gives an explosion particle and more than five embers.
        assertTrue(mc.level.particles.stream().filter(x -> x.particle() == SurfParticles.EMBER.get()).count() > 5);
    }

    @Test
    void waveEffectsRoarCrashSprayAndChime() {
        ride(BoardType.LONGBOARD, 180.5);
        mc.level.particles.clear();
        mc.getSoundManager().played.clear();
        // A glowtide after 260 ticks must give the roar as a wave sound instance, the crash and
        // chime sounds, and spray, foam and glow-mote particles.
        wave("glowtide", 260);
        assertTrue(mc.getSoundManager().played.stream().anyMatch(s -> s instanceof WaveSoundInstance && s.getSound() == SurfSounds.WAVE_ROAR.get()));
        assertTrue(played(SurfSounds.WAVE_CRASH.get(), SurfSounds.GLOW_CHIME.get()));
        assertTrue(List.of(SurfParticles.SEA_SPRAY.get(), SurfParticles.FOAM.get(), SurfParticles.GLOW_MOTE.get()).stream()
                .allMatch(t -> mc.level.particles.stream().anyMatch(x -> x.particle() == t)));
    }

    @Test
    void theSixParticlesComeFromTheirProvidersAndDie() {
        // EMBER, GLOW_MOTE and RAINBOW share one particle class.
        var glow = GlowParticleKinds.GlowParticle.class;
        Map<SimpleParticleType, Class<? extends Particle>> kinds = Map.of(SurfParticles.SEA_SPRAY.get(), SprayParticle.class, SurfParticles.FOAM.get(), FoamParticle.class,
                SurfParticles.DROPLET.get(), DropletParticle.class, SurfParticles.GLOW_MOTE.get(), glow, SurfParticles.EMBER.get(), glow, SurfParticles.RAINBOW.get(), glow);
        List<Particle> made = new ArrayList<>();
        kinds.forEach((type, cls) -> {
            // Each particle is added at (0, 64, 0) rising at 0.1 and must be the newest in the
            // engine.
            mc.level.addParticle(type, 0, 64, 0, 0, 0.1, 0);
            made.add(assertInstanceOf(cls, mc.particleEngine.particles.get(mc.particleEngine.particles.size() - 1)));
        });
        // A hundred ticks later, every one has died.
        game.tick(100);
        assertTrue(made.stream().noneMatch(Particle::isAlive));
    }

    @Test
    void trickCameraTiltsOnlyWhenOn() throws Exception {
        ride(BoardType.THRUSTER, 160.5);
        // Paddling comes first, then a 12-tick jump charge; three ticks after the release the
        // board is airborne.
        SurfKeys.PADDLE.setDown(true);
        game.tick(20);
        SurfKeys.PADDLE.setDown(false);
        mc.options.keyJump.setDown(true);
        game.tick(12);
        mc.options.keyJump.setDown(false);
        game.tick(3); // airborne: the board pitches
        Quaternionf plain = new Quaternionf(mc.gameRenderer.mainCamera().rotation()), q = new Quaternionf(plain);
        // apply returns true and changes the rotation while the trick camera is on, and returns
        // false leaving it unchanged when it is off.
        assertTrue(SurfCamera.apply(mc.player, false, q, 1f)); // as CameraMixin does after Camera.setup
        assertNotEquals(plain, q);
        SurfConfig.VALUES.trickCamera = false;
        assertFalse(SurfCamera.apply(mc.player, false, q = new Quaternionf(plain), 1f));
        assertEquals(plain, q);
        SurfConfig.VALUES.trickCamera = true;
        // The mixin config must list these five client mixins.
        String mixins = new String(getClass().getResourceAsStream("/surfboard.mixins.json").readAllBytes());
        assertTrue(Stream.of("Camera", "SubmitNodeCollection", "AvatarRenderState", "AvatarRenderer", "PlayerModel")
                .allMatch(m -> mixins.contains("\"client." + m + "Mixin\"")));
    }

    @Test
    void withoutPhysicsModNothingReachesItAndTheScreenSaysMissing() {
        // Without the mod, it is not reported as installed, there is no active ocean and no splash
        // particle, and the Physics tab says it is missing.
        assertFalse(PhysicsModCompat.installed() || PhysicsModCompat.oceanActive(mc.level));
        assertNull(PhysicsModCompat.splashParticle(1));
        Screen s = (Screen) game.configScreen(null);
        mc.gui.setScreen(s);
        var tab = s.renderables.stream().filter(w -> w.getMessage().getString().equals("Physics")).findFirst().get();
        s.mouseClicked(new MouseButtonEvent(tab.getX() + 1, tab.getY() + 1, 0), false);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(s.width, s.height);
        s.extractRenderState(g, 0, 0, 0);
        assertTrue(g.texts.stream().anyMatch(t -> t.text().equals("Physics Mod is not installed")));
    }
}
