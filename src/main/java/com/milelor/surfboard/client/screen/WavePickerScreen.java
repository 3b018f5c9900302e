/*
 * Builds a client menu where clicking a wave cell stores that wave's id as the config's hotkey
 * wave, saves it, and rebuilds the widgets so the "> <" markers follow the choice. Two sliders and
 * a cycle button write straight into SurfConfig.VALUES. Those edits are persisted by the save
 * calls in summon, startSession, the navigation buttons and onClose. Each action button reads the
 * current values, sends one WaveRequestPayload, and then closes back to the parent screen.
 */
package com.milelor.surfboard.client.screen;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** Pick the wave type, then summon it, summon a set, or start/stop sessions. Settings and the handbook
 *  are secondary buttons. */
public class WavePickerScreen extends Screen {
    /**
     * Screen restored by onClose, and passed through unchanged from the constructor.
     */
    private final @Nullable Screen parent;
    private @Nullable WaveType hovered;

    public WavePickerScreen(@Nullable Screen parent) {
        super(Component.translatable("picker.surfboard.title"));
        this.parent = parent;
    }

    /** Whether the given wave id is the currently picked hotkey wave. */
    private static boolean selected(String id) {
        return SurfConfig.VALUES.hotkeyWave.equals(id);
    }

    @Override
    protected void init() {
        int cx = width / 2;
        WaveType[] types = WaveType.values();
        int cols = 4;
        int bw = 96, bh = 18;
        // With 4 columns of 96-wide cells and 4-pixel gaps the grid is 4*100-4 = 396 wide, so x0 =
        // cx - 198 centres it.
        int gridW = cols * (bw + 4) - 4;
        int x0 = cx - gridW / 2;
        int y0 = 30;

        // Runs one step past the last wave type: index types.length is the extra "mixed" cell
        // placed after the real types, and the break ends the loop there.
        for (int i = 0; i <= types.length; i++) {
            int col = i % cols, row = i / cols;
            int x = x0 + col * (bw + 4), y = y0 + row * (bh + 3);
            if (i == types.length) { // the "mixed" option, last cell
                Component label = Component.translatable("session.surfboard.mixed").withStyle(ChatFormatting.AQUA);
                addRenderableWidget(Button.builder(selected("mixed") ? Component.literal("> ").append(label).append(" <") : label,
                                b -> { SurfConfig.VALUES.hotkeyWave = "mixed"; SurfConfig.save(); rebuildWidgets(); })
                        .bounds(x, y, bw, bh)
                        .tooltip(Tooltip.create(Component.translatable("picker.surfboard.mixed.tooltip"))).build());
                break;
            }
            WaveType type = types[i];
            Component label = Component.translatable(type.translationKey()).withStyle(WaveActions.rarityColor(type));
            // The lambda captures this iteration's type; rebuildWidgets re-runs init so the "> <"
            // marker moves to the new pick.
            addRenderableWidget(Button.builder(selected(type.id) ? Component.literal("> ").append(label).append(" <") : label,
                            b -> { SurfConfig.VALUES.hotkeyWave = type.id; SurfConfig.save(); rebuildWidgets(); })
                    .bounds(x, y, bw, bh)
                    .tooltip(Tooltip.create(Component.translatable(type.translationKey() + ".desc"))).build());
        }

        // This is the ceiling of (wave types + mixed cell) / cols. With 7 types, 8 cells give 2
        // rows, and the controls start at 30 + 2*21 + 8 = 80.
        int rows = ((types.length + 1) + cols - 1) / cols;
        int y = y0 + rows * (bh + 3) + 8;
        // Quick knobs: relative wave scale, and the session interval in seconds.
        addRenderableWidget(new ValueSlider(cx - 155, y, 150, 20, SurfConfig.VALUES.hotkeyWaveScale, 0.5, 2.0, 0.05,
                d -> Component.translatable("picker.surfboard.size", String.format("%.2fx", d)),
                d -> SurfConfig.VALUES.hotkeyWaveScale = d));
        // The setter truncates with (int), so only whole seconds are stored.
        addRenderableWidget(new ValueSlider(cx + 5, y, 150, 20, SurfConfig.VALUES.sessionIntervalSeconds, 4, 60, 1,
                d -> Component.translatable("picker.surfboard.interval", String.format("%.0f", d)),
                d -> SurfConfig.VALUES.sessionIntervalSeconds = (int) d));

        y += 24;
        // Row: a cycling button for the session pattern (Single / Mixed / Sets).
        addRenderableWidget(CycleButton.builder(v -> Component.translatable("config.surfboard.sessionPattern." + v),
                        SurfConfig.VALUES.sessionPattern)
                .withValues(List.of("single", "mixed", "sets"))
                .create(cx - 155, y, 150, 20, Component.translatable("config.surfboard.sessionPattern"),
                        (btn, v) -> SurfConfig.VALUES.sessionPattern = v));
        // Summon sends action 0 and the set button sends action 1, both with the current hotkey
        // wave and scale and a zero interval; onClose then saves again and leaves.
        addRenderableWidget(Button.builder(Component.translatable("picker.surfboard.summon"), b -> { summon(0); onClose(); })
                .bounds(cx + 5, y, 150, 20).build());

        y += 24;
        addRenderableWidget(Button.builder(Component.translatable("picker.surfboard.set"), b -> { summon(1); onClose(); })
                .bounds(cx - 155, y, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("picker.surfboard.set.tooltip"))).build());
        addRenderableWidget(Button.builder(Component.translatable("picker.surfboard.start"), b -> { startSession(); onClose(); })
                .bounds(cx - 50, y, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("picker.surfboard.start.tooltip"))).build());
        addRenderableWidget(Button.builder(Component.translatable("picker.surfboard.stop"), b -> {
            // Unlike the other action buttons this one does not save first, but onClose saves
            // right after the send.
            WaveRequestPayload.send(3, "", 1f, 0); onClose();
        }).bounds(cx + 55, y, 100, 20).build());

        // Secondary row: settings, handbook and Done.
        int by = height - 26;
        // Saves before switching so the sub-screen reads the slider and cycle values, and passes
        // this screen as its parent.
        addRenderableWidget(Button.builder(Component.translatable("picker.surfboard.settings"), b -> {
            SurfConfig.save(); minecraft.gui.setScreen(new SurfConfigScreen(this));
        }).bounds(cx - 155, by, 100, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("handbook.surfboard.open"), b -> {
            SurfConfig.save(); minecraft.gui.setScreen(new HandbookScreen(this));
        }).bounds(cx - 50, by, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(cx + 55, by, 100, 20).build());
    }

    private static void summon(int action) {
        SurfConfig.save();
        WaveRequestPayload.send(action, SurfConfig.VALUES.hotkeyWave, (float) SurfConfig.VALUES.hotkeyWaveScale, 0);
    }

    /** Converts the session pattern preference into a session spec and requests the session. */
    private static void startSession() {
        SurfConfig.save();
        // Any pattern other than "single" or "sets", including "mixed" and unrecognised values,
        // falls to the default and requests a mixed session.
        String wave = switch (SurfConfig.VALUES.sessionPattern) {
            case "single" -> // Single uses whatever wave was picked
                SurfConfig.VALUES.hotkeyWave;
            case "sets" -> "sets";
            default -> "mixed";
        };
        // Action 2 is the only request here that carries the configured interval; the summon
        // requests send 0.
        WaveRequestPayload.send(2, wave,
                (float) SurfConfig.VALUES.hotkeyWaveScale, SurfConfig.VALUES.sessionIntervalSeconds);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.text(font, title, width / 2 - font.width(title) / 2, 12, 0xFFFFFFFF, true);
        Component hint = Component.translatable("picker.surfboard.hint").withStyle(ChatFormatting.GRAY);
        // Drawn at height - 40, just above the bottom button row at height - 26.
        g.text(font, hint, width / 2 - font.width(hint) / 2, height - 40, 0xFFFFFFFF, true);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the picker.
        return false;
    }

    @Override
    public void onClose() {
        // Persists every pending slider and cycle edit; with a null parent, setScreen closes the
        // menu back to the game.
        SurfConfig.save();
        minecraft.gui.setScreen(parent);
    }
}
