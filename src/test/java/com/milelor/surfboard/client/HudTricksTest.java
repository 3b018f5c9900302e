/*
 * Checks the surfing HUD, trick scoring, ride banking, wave catching, the ability cooldown display
 * and the rider's recovery pose on one game with one ridden SOFT_TOP board, set up once. The tests
 * run in their @Order order and build on one another: the combo from the air-trick test is banked
 * when the ride ends, and the dismount comes last. hud() draws every registered HUD element into a
 * fresh 480 by 270 extractor and returns its texts. It keeps the extractor in g so that fills and
 * text positions can be checked.
 */
package com.milelor.surfboard.client;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.pose.RiderRecovery;
import com.milelor.surfboard.client.trick.TrickTracker;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;
import example.SurfExample;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** HUD, tricks and scoring, rider recovery, driven through the host on a ridden board. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudTricksTest {
    @TempDir static Path dir;
    static SurfExample game;
    static Minecraft mc;
    static final TrickTracker T = TrickTracker.INSTANCE;
    /**
     * The extractor from the latest hud() call.
     */
    static GuiGraphicsExtractor g;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
        mc = game.client;
        SurfConfig.VALUES.naturalWaves = false;
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SurfContent.boardItem(BoardType.SOFT_TOP)));
        // Pitch 60 aims the board item at the water in front of the player.
        game.player.setXRot(60);
        game.player.gameMode.useItem(game.player, game.level, game.player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        // The only board in the fresh level is found and mounted.
        SurfboardEntity board = (SurfboardEntity) game.level.getAllEntities().stream().filter(e -> e instanceof SurfboardEntity).findFirst().orElseThrow();
        game.player.interactOn(board, InteractionHand.MAIN_HAND, board.position());
        game.tick(2);
    }

    static List<String> hud() {
        g = new GuiGraphicsExtractor(480, 270);
        HudElementRegistry.extractRenderState(g, DeltaTracker.ONE);
        return g.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    static SurfboardEntity board() {
        // The client's vehicle. It is null after a dismount, so board().phys would then throw.
        return (SurfboardEntity) mc.player.getVehicle();
    }

    static void tickUntil(BooleanSupplier done, int max) {
        // Ticks until the condition holds or max ticks pass, then fails if it still does not hold.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) game.tick(1);
        assertTrue(done.getAsBoolean());
    }

    /** Charges a jump (the charge bar shows), releases it and spins right until the board lands. */
    static void spinJump() {
        // Sixteen ticks of held jump charge the jump, and a fill in the charge bar's colour must
        // be drawn.
        mc.options.keyJump.setDown(true);
        game.tick(16);
        hud();
        assertTrue(g.fills.stream().anyMatch(f -> f.color() == 0xFFFFE27A));
        // Right is pressed as jump is released, so the launch tick and the whole flight turn
        // right. The landing must come within 40 ticks.
        mc.options.keyJump.setDown(false);
        mc.options.keyRight.setDown(true);
        game.tick(1);
        assertTrue(board().phys.airborne);
        tickUntil(() -> !board().phys.airborne, 40);
        mc.options.keyRight.setDown(false);
    }

    @Test @Order(1)
    void nothingWhenHudOffOrHidden() {
        // Text is drawn while riding. Turning showHud off or hiding the vanilla HUD each empties
        // it, and both are restored.
        assertFalse(hud().isEmpty());
        SurfConfig.VALUES.showHud = false;
        assertTrue(hud().isEmpty());
        SurfConfig.VALUES.showHud = true;
        mc.gui.hud.hidden = true;
        assertTrue(hud().isEmpty());
        mc.gui.hud.hidden = false;
    }

    @Test @Order(2)
    void firstRideShowsBoardPanelAndControlTips() {
        // SOFT_TOP shows as Foam Board with its R ability label, speed and control tips. No Riding
        // line appears before any trick.
        List<String> h = hud();
        assertTrue(h.containsAll(List.of("Foam Board", "[R] Call Swell", "0 km/h", "C: paddle", "Mouse: carve",
                "Ability R, wave G, picker H, settings J")), h.toString());
        assertFalse(h.contains("Riding"));
    }

    @Test @Order(3)
    void airTricksScoreWithRepeatDecayAndCombo() {
        spinJump();
        List<String> h = hud();
        // One jump scores 130 for air, 150 for the 180 spin and 200 for the air reverse, so Combo
        // x3 shows their sum, 480.
        assertTrue(h.containsAll(List.of("Riding", "0", "Combo x3: 480", "Air 1.9 m  +130", "180 Spin  +150", "Air Reverse  +200")), h.toString());
        // trickPopups off: the popups stay in the tracker but are not drawn.
        SurfConfig.VALUES.trickPopups = false;
        h = hud();
        assertTrue(h.contains("Combo x3: 480") && h.stream().noneMatch(s -> s.contains("Spin")), h.toString());
        SurfConfig.VALUES.trickPopups = true;
        spinJump();
        h = hud();
        // Repeats score 0.7 of their first value: 130 becomes 91, 150 becomes 105 and 200 becomes
        // 140. The combo is then 480 + 336 = 816.
        assertTrue(h.containsAll(List.of("Combo x3: 816", "Air 1.9 m  +91", "180 Spin  +105", "Air Reverse  +140")), h.toString());
    }

    @Test @Order(4)
    void rideEndBanksComboIntoRideSessionAndBest() {
        // Waits up to 60 ticks for the ride to end.
        tickUntil(() -> !T.riding, 60);
        List<String> h = hud();
        // The x3 multiplier banks 816 × 3 = 2,448, which becomes the session score, the best ride
        // and the best combo.
        assertTrue(h.containsAll(List.of("Combo x3: 2,448  +2,448", "New best ride: 2,448", "Session: 2,448  Best ride: 2,448")), h.toString());
        assertEquals(List.of(2448, 2448, 2448), List.of(T.sessionScore, T.bestRide, T.bestCombo));
    }

    @Test @Order(5)
    void caughtWaveShowsBannerAndBarrelAndSendsTheAdvancement() {
        // The command's first feedback line warns about the pipeline, and the HUD prompts
        // paddling.
        assertEquals("Pipeline coming up behind you!", game.command("/surf wave pipeline 2").get(0).getString());
        assertTrue(hud().contains("Paddle now! [C]"));
        // An air ride still open when the wave is caught ends there, and its score reaches the session.
        game.tick(185);
        spinJump();
        Set<String> seen = new LinkedHashSet<>();
        // Ticks up to 500 times, gathering HUD texts only while riding, until some text was seen
        // and riding has ended. The LinkedHashSet drops repeats and keeps first-seen order.
        for (int i = 0; i < 500 && (seen.isEmpty() || T.riding); i++) {
            game.tick(1);
            if (T.riding) seen.addAll(hud());
        }
        assertTrue(seen.containsAll(List.of("Pipeline", "Caught Pipeline  +100", "Ride: 1,440")), seen.toString());
        // Barrel time shows with one decimal, such as Barrel 1.5 s.
        assertTrue(seen.stream().anyMatch(s -> s.matches("Barrel \\d\\.\\d s")), seen.toString());
        assertTrue(seen.stream().anyMatch(s -> s.startsWith("Tube Ride")), seen.toString());
        // Action 3 reached the server, which awarded the first wave.
        assertTrue(game.player.getAdvancements().done.contains(Identifier.parse("surfboard:surfing/first_wave")));
        // The session grew past the banked 2,448 plus this ride's 1,440, that is, past 3,888.
        assertTrue(T.sessionScore > 2448 + 1440);
    }

    @Test @Order(6)
    void abilityCooldownGreysTheAbilityAndShowsItsBar() {
        // Using the ability starts its cooldown. The label at (350, 222) is then drawn in the
        // colour checked here, along with a fill in the bar colour.
        SurfKeys.ABILITY.click();
        game.tick(2);
        assertTrue(board().abilityCooldownFraction() > 0);
        hud();
        assertTrue(g.texts.contains(new GuiGraphicsExtractor.Text("[R] Call Swell", 350, 222, 0xFF8A8A8A)), g.texts.toString());
        assertTrue(g.fills.stream().anyMatch(f -> f.color() == 0xFF6FE8FF));
    }

    @Test @Order(7)
    void riderPoseEasesBackOverFourteenTicksAfterDismount() {
        mc.options.keyShift.setDown(true);
        // Sneaking dismounts the rider within five ticks, and the board panel goes away.
        tickUntil(() -> mc.player.getVehicle() == null, 5);
        mc.options.keyShift.setDown(false);
        assertFalse(hud().contains("Foam Board"));
        List<Float> blends = new ArrayList<>();
        // RiderRecovery.of returns a recovery while the pose eases back and null once it is done.
        // blend(1f) is sampled once per tick.
        for (RiderRecovery r; (r = RiderRecovery.of(mc.player)) != null; game.tick(1)) blends.add(r.blend(1f));
        // The first off-board tick already took 1/14; thirteen more reach upright.
        assertEquals(13, blends.size());
        // The blend falls by 1/14 a tick, from 13/14 to 1/14.
        assertEquals(13 / 14f, blends.get(0), 1e-4f);
        assertEquals(1 / 14f, blends.get(12), 1e-4f);
    }
}
