/*
 * Checks the Physics Mod integration with that mod reported as loaded. The test marks physicsmod
 * as loaded before the game starts, mounts a THRUSTER and reads the client level's ocean world.
 * paddle() counts what a stretch of paddling sent there, split into radial ripples, boat wakes and
 * Physics Mod splash particles. The tests compare these counts against the config switches,
 * setting each switch back afterwards.
 */
package com.milelor.surfboard.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.board.*;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;
import example.SurfExample;
import java.nio.file.Path;
import java.util.List;
import net.diebuddies.config.ConfigClient;
import net.diebuddies.physics.PhysicsMod;
import net.diebuddies.physics.ocean.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Physics Mod integration with it installed: ripples, wakes and splashes reach it, scaled and switched by the config. */
class PhysicsModTest {
    @TempDir static Path dir;
    static SurfExample game;
    static Minecraft mc;
    static OceanWorld ocean;

    @BeforeAll
    static void start() throws Exception {
        // Added before start so the game starts with the mod reported as loaded.
        FabricLoader.getInstance().mods.add("physicsmod");
        game = SurfExample.start("fabric", dir);
        PhysicsMod.registerParticles();
        mc = game.client;
        var p = game.player;
        p.setOp(true);
        p.setXRot(90);
        // Pitch 90 aims the item at the water below, and the board is then mounted.
        p.gameMode.useItem(p, game.level, new ItemStack(SurfContent.boardItem(BoardType.THRUSTER)), InteractionHand.MAIN_HAND);
        game.tick(1);
        p.interactOn(game.level.getAllEntities().stream().filter(e -> e instanceof SurfboardEntity).findFirst().get(), InteractionHand.MAIN_HAND, Vec3.ZERO);
        game.tick(1);
        // The ocean world of the client level's Physics Mod instance, whose queued impulses the
        // tests read.
        ocean = (OceanWorld) PhysicsMod.getInstanceNullable(mc.level).getPhysicsWorld().getOceanWorld();
    }

    /** Paddles near a wave for some ticks: the ripples (radial), wakes (boat) and Physics Mod splashes made. */
    static List<Long> paddle(int ticks) {
        // Both queues are cleared first so the counts cover only these ticks.
        ocean.queued.clear();
        mc.level.particles.clear();
        SurfKeys.PADDLE.setDown(true);
        game.tick(ticks);
        SurfKeys.PADDLE.setDown(false);
        // Returned as radial ripples, boat wakes, then particles from the physicsmod namespace.
        return List.of(ocean.queued.stream().filter(i -> !i.boat()).count(), ocean.queued.stream().filter(OceanRippleImpulse::boat).count(),
                mc.level.particles.stream().filter(x -> BuiltInRegistries.PARTICLE_TYPE.getKey(x.particle().getType()).getNamespace().equals("physicsmod")).count());
    }

    @Test
    void ripplesWakesAndSplashesReachIt() {
        Screen s = (Screen) game.configScreen(null);
        mc.gui.setScreen(s);
        var tab = s.renderables.stream().filter(w -> w.getMessage().getString().equals("Physics")).findFirst().get();
        // Clicks one pixel inside the Physics tab to open it.
        s.mouseClicked(new MouseButtonEvent(tab.getX() + 1, tab.getY() + 1, 0), false);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(s.width, s.height);
        s.extractRenderState(g, 0, 0, 0);
        assertTrue(g.texts.stream().anyMatch(t -> t.text().equals("Physics Mod found")));
        game.command("/surf wave pipeline");
        List<Long> r = paddle(150);
        // 150 ticks of paddling near a pipeline give more than three ripples and at least one wake
        // and one splash.
        assertTrue(r.get(0) > 3 && r.get(1) > 0 && r.get(2) > 0, r::toString);
        // The Snap ability's burst: a ripple of radius 2 and strength 1.2, scaled by the ripple strength.
        SurfConfig.VALUES.physicsModRippleStrength = 0.5;
        ocean.queued.clear();
        SurfKeys.ABILITY.click();
        game.tick(3);
        // 1.2 × 0.5 = 0.6, compared exactly as floats.
        assertTrue(ocean.queued.stream().anyMatch(i -> !i.boat() && i.radius() == 2.0f && i.strength() == 0.6f));
        SurfConfig.VALUES.physicsModRippleStrength = 1.0;
    }

    @Test
    void theConfigOptionsSwitchIt() {
        game.command("/surf wave pipeline");
        SurfConfig.VALUES.physicsModSplashes = false;
        List<Long> r = paddle(120);
        // With splashes off, ripples or wakes still come but no splash particles do.
        assertTrue(r.get(0) + r.get(1) > 0 && r.get(2) == 0);
        SurfConfig.VALUES.physicsModSplashes = true;
        // A ripple strength of 0, or Physics Mod's own ocean physics turned off, each stops the
        // wakes.
        SurfConfig.VALUES.physicsModRippleStrength = 0;
        assertEquals(0L, paddle(20).get(1));
        SurfConfig.VALUES.physicsModRippleStrength = 1.0;
        ConfigClient.oceanPhysics = false;
        assertEquals(0L, paddle(20).get(1));
        ConfigClient.oceanPhysics = true;
        // With the integration off, all three counts are zero.
        SurfConfig.VALUES.physicsModIntegration = false;
        assertEquals(List.of(0L, 0L, 0L), paddle(20));
        SurfConfig.VALUES.physicsModIntegration = true;
    }
}
