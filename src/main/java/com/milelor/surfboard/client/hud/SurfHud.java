/*
 * Draws the surfing HUD each frame from three sources: the mounted board's physics state, the
 * shared TrickTracker instance and the SurfConfig values. render is the single entry point. When
 * the player is not on a board, it only draws trick popups. Otherwise it scales the whole HUD by
 * the configured factor and fills the regions in a fixed order: the top-centre banner, score and
 * combo, then popups, the barrel timer, the lower-right board panel, the jump bar, the paddle
 * prompt and the top-left session and hint text. The other members are helpers that render calls.
 */
package com.milelor.surfboard.client.hud;

import com.milelor.surfboard.board.BoardAbility;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfPhysics;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.client.trick.TrickTracker;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

/** Riding HUD: board with ability bar and cooldown, speed, score, combo, points popups, barrel timer,
 *  jump charge, paddle prompt and toggleable control tips. */
public final class SurfHud {

    private SurfHud() {}

    /**
     * Returns early when the HUD is off, there is no player, or the vanilla HUD is hidden.
     */
    public static void render(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        boolean show = SurfConfig.VALUES.showHud && mc.player != null && !mc.gui.hud.isHidden();
        if (!show) return;

        // Off the board, popups still finish fading out. They are drawn at unscaled GUI
        // coordinates because no scale transform has been pushed yet.
        if (!(mc.player.getVehicle() instanceof SurfboardEntity board)) {
            if (!TrickTracker.INSTANCE.popups.isEmpty()) drawPopups(g, mc.font, TrickTracker.INSTANCE, delta,
                    g.guiWidth() / 2, 40);
            return;
        }
        Font font = mc.font;
        TrickTracker tracker = TrickTracker.INSTANCE;
        float scale = (float) SurfConfig.VALUES.hudScale;
        // Width and height are divided by the scale so that layout maths works in scaled units.
        // With scale 2 on a 960-wide screen, w is 480 and cx is 240, which lands at the true
        // centre after scaling.
        int w = (int) (g.guiWidth() / scale);
        int h = (int) (g.guiHeight() / scale);
        // This push is matched only by the pop at the end of render. Every return above it happens
        // before the push, so the stack stays balanced.
        g.pose().pushMatrix();
        g.pose().scale(scale, scale);

        int cx = w / 2;
        int y = 8;

        // Top-center: ride banner, score, combo meter, live popups.
        if (tracker.riding || tracker.comboScore > 0) {
            Component title = tracker.rideWave != null
                    ? Component.translatable(tracker.rideWave.translationKey())
                    : Component.translatable("hud.surfboard.riding");
            centered(g, font, title.copy(), cx, y, 0xFF9BE8FF);
            y += 11;
            if (SurfConfig.VALUES.points) {
                centered(g, font, Component.literal(TrickTracker.format(tracker.rideScore)), cx, y, 0xFFFFFFFF);
                y += 11;
            }
            if (tracker.comboScore > 0 && SurfConfig.VALUES.points) {
                // A full bar corresponds to a comboTimer of 100. For example, 50 fills 35 of the
                // 70 pixels.
                float fill = tracker.comboTimer / 100f;
                int barW = 70;
                g.fill(cx - barW / 2, y + 10, cx + barW / 2, y + 12, 0x80000000);
                g.fill(cx - barW / 2, y + 10, cx - barW / 2 + (int) (barW * fill), y + 12, 0xFFFFC23A);
                centered(g, font, Component.translatable("hud.surfboard.combo",
                        tracker.comboMultiplier, TrickTracker.format(tracker.comboScore)), cx, y, 0xFFFFD36A);
                y += 16;
            }
        }
        // Popups start just below the banner lines, but never above y = 40.
        drawPopups(g, font, tracker, delta, cx, Math.max(y + 4, 40));

        // Center: barrel timer (big).
        SurfPhysics.State s = board.phys;
        if (s.inBarrel) {
            float secs = tracker.barrelTicks / 20f;
            // The alpha pulse swings between 0.5 and 1.0 of opaque. Partial ticks keep the pulse
            // smooth between game ticks.
            float pulse = 0.75f + 0.25f * Mth.sin((mc.level.getGameTime() + delta.getGameTimeDeltaPartialTick(false)) * 0.5f);
            int color = ARGB.color((int) (255 * pulse), 0x52, 0xFF, 0xD8);
            g.pose().pushMatrix();
            g.pose().translate(cx, h * 0.30f);
            g.pose().scale(1.8f, 1.8f);
            centered(g, font, Component.translatable("hud.surfboard.barrel", String.format("%.1f", secs)), 0, 0, color);
            g.pose().popMatrix();
        }

        // Lower-right panel: board, ability bar, speed.
        BoardType type = board.boardType();
        int bx = w - 6, by = h - 58;
        // speed is taken as blocks per tick. Multiplying by 20 gives blocks per second, and 3.6
        // converts metres per second to km/h, so 0.5 gives 36 km/h.
        String speed = String.format("%.0f km/h", s.speed * 20.0f * 3.6f);
        Component boardName = Component.translatable("item.surfboard." + type.itemId);
        BoardAbility ability = type.ability;
        Component abilityName = Component.translatable(ability.translationKey());
        // Shows "R" when the ability key mapping has not been created.
        String key = SurfKeys.ABILITY != null ? SurfKeys.ABILITY.getTranslatedKeyMessage().getString() : "R";
        float cooldown = board.abilityCooldownFraction();
        // Only toggle abilities read the flag bits.
        boolean toggledOn = ability.toggle && switch (ability) {
            case SEA_SURGE -> (s.flags & SurfboardEntity.FLAG_SEA_SURGE) != 0;
            case SKY_SURF -> (s.flags & SurfboardEntity.FLAG_SKY_SURF) != 0;
            case HANG_TEN -> (s.flags & SurfboardEntity.FLAG_HANG_TEN) != 0;
            default -> false;
        };

        int panelW = 124;
        g.fill(bx - panelW - 3, by - 3, bx + 3, by + 31, 0x70000000);
        g.text(font, boardName, bx - panelW, by, 0xFFFFFFFF, true);
        // Colour priority: green when toggled on, grey while cooling down, light blue when ready.
        g.text(font, Component.literal("[" + key + "] ").append(abilityName), bx - panelW, by + 10,
                toggledOn ? 0xFF6BFF9A : (cooldown > 0 ? 0xFF8A8A8A : 0xFF9BE8FF), true);
        if (cooldown > 0) {
            g.fill(bx - panelW, by + 19, bx, by + 21, 0x80000000);
            // The bar grows as the cooldown runs out. A cooldown of 0.25 fills 93 of the 124
            // pixels.
            g.fill(bx - panelW, by + 19, bx - panelW + (int) (panelW * (1 - cooldown)), by + 21, 0xFF6FE8FF);
        }
        // The speed text is right-aligned to the panel edge by subtracting its width.
        g.text(font, Component.literal(speed), bx - font.width(speed), by + 22, 0xFFFFFFFF, true);

        // Jump-charge bar above the hotbar.
        if (s.jumpCharge > 0.02f) {
            int barW = 60;
            g.fill(cx - barW / 2, h - 80, cx + barW / 2, h - 77, 0x80000000);
            g.fill(cx - barW / 2, h - 80, cx - barW / 2 + (int) (barW * s.jumpCharge), h - 77, 0xFFFFE27A);
        }

        // Paddle prompt when floating and a wave is incoming.
        if (!s.onWave && !s.airborne && SurfKeys.PADDLE != null && !SurfKeys.isDown(SurfKeys.PADDLE)) {
            SurfWaveEntity incoming = WaveRegistry.incoming(mc.level, board.getX(), board.getZ(), board.boardType().ridesLava());
            if (incoming != null) {
                float pulse = 0.7f + 0.3f * Mth.sin((mc.level.getGameTime() + delta.getGameTimeDeltaPartialTick(false)) * 0.35f);
                Component prompt = Component.translatable("hud.surfboard.paddle_now", SurfKeys.PADDLE.getTranslatedKeyMessage());
                centered(g, font, prompt, cx, h - 92, ARGB.color((int) (255 * pulse), 0xFF, 0xD3, 0x6A));
            }
        }

        // Session score (top-left).
        int hy = 6;
        if (SurfConfig.VALUES.points && (tracker.sessionScore > 0 || tracker.bestRide > 0)) {
            // The session total includes the ride in progress, so the number rises live during a
            // ride.
            String session = Component.translatable("hud.surfboard.session",
                    TrickTracker.format(tracker.sessionScore + tracker.rideScore), TrickTracker.format(tracker.bestRide)).getString();
            g.text(font, session, 6, hy, 0xFFB8F5FF, true);
            hy += 14;
        }

        // Toggleable control reference (top-left).
        if (tracker.hintTicks > 0 && SurfConfig.VALUES.controlTips) {
            // The hint fades over its last 40 ticks. For example, hintTicks of 20 gives alpha 127,
            // and anything of 40 or more is fully opaque.
            int alpha = (int) (Math.min(1f, tracker.hintTicks / 40f) * 255);
            List<Component> lines = hints(mc);
            int lw = 0;
            for (Component c : lines) lw = Math.max(lw, font.width(c));
            // The block is roughly centred vertically, at 10 pixels per line, but is never pushed
            // above the session line.
            int top = Math.max(hy, h / 2 - lines.size() * 5 - 20);
            // The background uses a third of the text alpha so it fades together with the text.
            g.fill(3, top - 3, 9 + lw, top + lines.size() * 10 + 1, ARGB.color(alpha / 3, 0, 0, 0));
            for (int i = 0; i < lines.size(); i++) {
                g.text(font, lines.get(i), 6, top + i * 10, ARGB.color(alpha, 255, 255, 255), true);
            }
        }
        g.pose().popMatrix();
    }

    /**
     * Stacks the popups from top downward in reverse list order, so the last popup in the list
     * sits at top. Each popup fades in over 5 ticks, stays full until age 30 and fades out by age
     * 50. Age 40, for instance, gives alpha 0.5.
     */
    private static void drawPopups(GuiGraphicsExtractor g, Font font, TrickTracker tracker, DeltaTracker delta, int cx, int top) {
        if (!SurfConfig.VALUES.trickPopups) return;
        float pt = delta.getGameTimeDeltaPartialTick(false);
        int i = 0;
        for (TrickTracker.Popup p : tracker.popups) {
            float age = p.age + pt;
            float alpha = age < 5 ? age / 5f : Math.max(0, 1f - (age - 30) / 20f);
            // An invisible popup still advances i, so the remaining popups keep their slots.
            if (alpha <= 0.02f) { i++; continue; }
            float rise = age * 0.4f;
            // The popup drifts upward by 0.08 pixels per tick of age.
            int y = (int) (top + (tracker.popups.size() - 1 - i) * 11 - rise * 0.2f);
            Component text = p.points > 0 ? p.text.copy().append(Component.literal("  +" + TrickTracker.format(p.points))) : p.text;
            int a = (int) (alpha * 255);
            // Replaces the popup colour's alpha byte with the computed fade.
            int color = (a << 24) | (p.color & 0xFFFFFF);
            // Pop-in scale starts at 1.32 at age 0 and eases to 1 by age 4.
            float pop = age < 4 ? 1f + (4 - age) * 0.08f : 1f;
            g.pose().pushMatrix();
            g.pose().translate(cx, y);
            g.pose().scale(pop, pop);
            centered(g, font, text, 0, 0, color);
            g.pose().popMatrix();
            i++;
        }
    }

    /**
     * Builds the control reference from the current key bindings. A line that needs a custom key
     * is added only when that key mapping exists.
     */
    private static List<Component> hints(Minecraft mc) {
        Options options = mc.options;
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("hud.surfboard.hint.ride", options.keyUp.getTranslatedKeyMessage()));
        if (SurfKeys.PADDLE != null) {
            lines.add(Component.translatable("hud.surfboard.hint.paddle", SurfKeys.PADDLE.getTranslatedKeyMessage()));
        }
        lines.add(SurfConfig.mouseSteering()
                ? Component.translatable("hud.surfboard.hint.carve_mouse")
                : Component.translatable("hud.surfboard.hint.carve_keys",
                options.keyLeft.getTranslatedKeyMessage(), options.keyRight.getTranslatedKeyMessage()));
        lines.add(Component.translatable("hud.surfboard.hint.ollie", options.keyJump.getTranslatedKeyMessage()));
        lines.add(Component.translatable("hud.surfboard.hint.air",
                options.keyLeft.getTranslatedKeyMessage(), options.keyRight.getTranslatedKeyMessage()));
        if (SurfKeys.TRICK != null) {
            lines.add(Component.translatable("hud.surfboard.hint.tricks", SurfKeys.TRICK.getTranslatedKeyMessage()));
        }
        lines.add(Component.translatable("hud.surfboard.hint.flips",
                options.keySprint.getTranslatedKeyMessage(), options.keyUp.getTranslatedKeyMessage(), options.keyDown.getTranslatedKeyMessage()));
        // The combined keys line needs all four mappings, because the translation takes four
        // arguments.
        if (SurfKeys.ABILITY != null && SurfKeys.SUMMON_WAVE != null && SurfKeys.WAVE_PICKER != null && SurfKeys.SETTINGS != null) {
            lines.add(Component.translatable("hud.surfboard.hint.keys",
                    SurfKeys.ABILITY.getTranslatedKeyMessage(), SurfKeys.SUMMON_WAVE.getTranslatedKeyMessage(),
                    SurfKeys.WAVE_PICKER.getTranslatedKeyMessage(), SurfKeys.SETTINGS.getTranslatedKeyMessage()));
        }
        return lines;
    }

    /**
     * Centres text horizontally on x by shifting left half its width. The text is drawn with a
     * shadow.
     */
    private static void centered(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int color) {
        g.text(font, text, x - font.width(text) / 2, y, color, true);
    }
}
