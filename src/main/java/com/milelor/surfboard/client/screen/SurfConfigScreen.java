/*
 * Tabbed options screen whose init lays out a row of tab buttons, then the selected tab's widgets
 * in a two-column grid, then a bottom row of buttons. The toggle, cycle, cycleNamed and slider
 * factories derive both the label and the tooltip translation keys from one config key. Each is
 * given a setter lambda that writes straight into SurfConfig.VALUES whenever the widget changes.
 * Switching tabs or resetting calls rebuildWidgets, so init runs again with the new tab and the
 * current values. Opening a sub-screen or closing this one saves the config first.
 */
package com.milelor.surfboard.client.screen;

import com.milelor.surfboard.client.compat.PhysicsModCompat;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.WaveType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * The browsable options screen. Tabs group settings by what they affect; every
 * widget shows its value name on the button and a tooltip explaining the effect.
 */
public class SurfConfigScreen extends Screen {

    private final @Nullable Screen parent;

    /**
     * Held in a field so that it survives rebuildWidgets; init reads it to choose which options to
     * build.
     */
    private Tab tab = Tab.RIDING;

    public SurfConfigScreen(@Nullable Screen parent) {
        super(Component.translatable("config.surfboard.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        int tabY = 26;
        // Each tab is up to 90 px wide and shrinks to fit; with 5 tabs and width 400, the width is
        // min(90, 78) = 78, and tx centres the row.
        int tabW = Math.min(90, (this.width - 10) / Tab.values().length);
        int tx = cx - tabW * Tab.values().length / 2;
        for (Tab t : Tab.values()) {
            Button b = Button.builder(t.label(), btn -> {
                tab = t;
                rebuildWidgets();
            }).bounds(tx, tabY, tabW - 2, 20).build();
            // The button for the current tab is disabled, which marks it as selected.
            b.active = t != tab;
            addRenderableWidget(b);
            tx += tabW;
        }

        List<AbstractWidget> options = new ArrayList<>();
        switch (tab) {
            case RIDING -> ridingOptions(options);
            case WAVES -> waveOptions(options);
            case SUMMONING -> summoningOptions(options);
            case VISUALS -> visualOptions(options);
            case PHYSICS -> physicsOptions(options);
        }
        // Columns are up to 180 px wide; at width 400 the left column starts at cx − 185 and the
        // right at cx + 5, a 10 px gap. The factories create widgets at 0,0, and this loop moves
        // and resizes them.
        int colW = Math.min(180, (this.width - 40) / 2);
        int top = tabY + 28;
        int rowH = 24;
        for (int i = 0; i < options.size(); i++) {
            AbstractWidget w = options.get(i);
            int col = i % 2;
            int row = i / 2;
            w.setX(cx - colW - 5 + col * (colW + 10));
            w.setY(top + row * rowH);
            w.setWidth(colW);
            addRenderableWidget(w);
        }

        int by = this.height - 28;
        addRenderableWidget(Button.builder(Component.translatable("config.surfboard.reset"), b -> {
            // Widgets capture their values when created, so the screen is rebuilt to show the
            // defaults.
            SurfConfig.resetToDefaults();
            rebuildWidgets();
        }).bounds(cx - 158, by, 76, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("config.surfboard.open_picker"), b -> {
            // Saves before switching, and passes this screen as the parent so the picker returns
            // here.
            SurfConfig.save();
            minecraft.gui.setScreen(new WavePickerScreen(this));
        }).bounds(cx - 78, by, 76, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("handbook.surfboard.open"), b -> {
            SurfConfig.save();
            minecraft.gui.setScreen(new HandbookScreen(this));
        }).bounds(cx + 2, by, 76, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose()).bounds(cx + 82, by, 76, 20).build());
    }

    // --- Tab contents ---

    private void ridingOptions(List<AbstractWidget> out) {
        SurfConfig.Values v = SurfConfig.VALUES;
        // Cycle labels come from config.surfboard.<key>.<value>, for example
        // config.surfboard.steering.mouse.
        out.add(cycle("steering", List.of("mouse", "keys"), v.steering, s -> v.steering = s));
        out.add(toggle("wipeouts", v.wipeouts, b -> v.wipeouts = b));
        out.add(toggle("showHud", v.showHud, b -> v.showHud = b));
        out.add(slider("hudScale", v.hudScale, 0.5, 2.0, 0.05, d -> String.format("%.2fx", d), d -> v.hudScale = d));
        out.add(toggle("trickPopups", v.trickPopups, b -> v.trickPopups = b));
        out.add(toggle("points", v.points, b -> v.points = b));
        out.add(toggle("controlTips", v.controlTips, b -> v.controlTips = b));
        out.add(toggle("trickCamera", v.trickCamera, b -> v.trickCamera = b));
        out.add(cycle("abilityWaterStyle", List.of("real", "smooth"), v.abilityWaterStyle, s -> v.abilityWaterStyle = s));
    }

    private void waveOptions(List<AbstractWidget> out) {
        SurfConfig.Values v = SurfConfig.VALUES;
        out.add(toggle("naturalWaves", v.naturalWaves, b -> v.naturalWaves = b));
        // Shown as percent per second, 0–20 in steps of 0.5, and stored as a fraction; for
        // example, 2.5 on the slider stores 0.025.
        out.add(slider("naturalWaveChance", v.naturalWaveChancePerSecond * 100, 0, 20, 0.5,
                d -> String.format("%.1f%%/s", d), d -> v.naturalWaveChancePerSecond = d / 100.0));
        out.add(cycle("naturalWaveBiomeMode", List.of("all", "oceans", "selected"), v.naturalWaveBiomeMode,
                s -> v.naturalWaveBiomeMode = s));
        // A plain navigation button rather than a config value; the grid loop in init overwrites
        // its 0,0 bounds.
        Button biomes = Button.builder(Component.translatable("config.surfboard.chooseBiomes"), b -> {
            SurfConfig.save();
            minecraft.gui.setScreen(new BiomePickerScreen(this));
        }).bounds(0, 0, 150, 20).build();
        biomes.setTooltip(Tooltip.create(Component.translatable("config.surfboard.chooseBiomes.tooltip")));
        out.add(biomes);
        out.add(toggle("giantWavesInMixes", v.giantWavesInMixes, b -> v.giantWavesInMixes = b));
        out.add(toggle("wavesPushEntities", v.wavesPushEntities, b -> v.wavesPushEntities = b));
        out.add(slider("maxWavesPerPlayer", v.maxWavesPerPlayer, 1, 32, 1, d -> String.valueOf((int) d),
                d -> v.maxWavesPerPlayer = (int) d));
        out.add(slider("maxWavesPerLevel", v.maxWavesPerLevel, 4, 128, 1, d -> String.valueOf((int) d),
                d -> v.maxWavesPerLevel = (int) d));
        // Ticks are shown as seconds: 100 ticks displays as 5.0s, and a slider value of 2.5 stores
        // 50 ticks.
        out.add(slider("conchCooldown", v.conchCooldownTicks / 20.0, 0, 30, 0.5, d -> String.format("%.1fs", d),
                d -> v.conchCooldownTicks = (int) Math.round(d * 20)));
        out.add(slider("waveMachineInterval", v.waveMachineIntervalTicks / 20.0, 2, 60, 1, d -> String.format("%.0fs", d),
                d -> v.waveMachineIntervalTicks = (int) Math.round(d * 20)));
    }

    private void summoningOptions(List<AbstractWidget> out) {
        SurfConfig.Values v = SurfConfig.VALUES;
        out.add(cycle("waveSummonPermission", List.of("everyone", "creative", "op"), v.waveSummonPermission,
                s -> v.waveSummonPermission = s));
        // "mixed" comes first, followed by each WaveType id; each wave type is labelled through
        // wave.surfboard.<id>.
        List<String> waves = new ArrayList<>();
        waves.add("mixed");
        for (WaveType type : WaveType.values()) waves.add(type.id);
        out.add(cycleNamed("hotkeyWave", waves, v.hotkeyWave, s -> v.hotkeyWave = s,
                s -> s.equals("mixed") ? Component.translatable("session.surfboard.mixed")
                        : Component.translatable("wave.surfboard." + s)));
        out.add(slider("hotkeyWaveScale", v.hotkeyWaveScale, 0.5, 2.0, 0.05, d -> String.format("%.2fx", d),
                d -> v.hotkeyWaveScale = d));
        out.add(cycle("sessionPattern", List.of("single", "mixed", "sets"), v.sessionPattern,
                s -> v.sessionPattern = s));
        out.add(slider("sessionInterval", v.sessionIntervalSeconds, 4, 60, 1, d -> String.format("%.0fs", d),
                d -> v.sessionIntervalSeconds = (int) d));
    }

    private void visualOptions(List<AbstractWidget> out) {
        SurfConfig.Values v = SurfConfig.VALUES;
        // The integer setting is converted to a string for the cycle button and parsed back in the
        // setter; every option is a digit string, so parseInt receives only those values.
        out.add(cycleNamed("waveQuality", List.of("0", "1", "2"), String.valueOf(v.waveQuality),
                s -> v.waveQuality = Integer.parseInt(s),
                s -> Component.translatable("config.surfboard.waveQuality." + s)));
        out.add(slider("particleDensity", v.particleDensity * 100, 0, 200, 5, d -> String.format("%.0f%%", d),
                d -> v.particleDensity = d / 100.0));
        out.add(slider("waveVolume", v.waveVolume * 100, 0, 150, 5, d -> String.format("%.0f%%", d),
                d -> v.waveVolume = d / 100.0));
    }

    private void physicsOptions(List<AbstractWidget> out) {
        SurfConfig.Values v = SurfConfig.VALUES;
        out.add(toggle("physicsModIntegration", v.physicsModIntegration, b -> v.physicsModIntegration = b));
        out.add(toggle("physicsModSplashes", v.physicsModSplashes, b -> v.physicsModSplashes = b));
        out.add(slider("physicsModRippleStrength", v.physicsModRippleStrength * 100, 0, 200, 5,
                d -> String.format("%.0f%%", d), d -> v.physicsModRippleStrength = d / 100.0));
    }

    // --- Widget factories: the value TEXT on the button, a tooltip explaining the effect ---

    private static Component name(String key) {
        // The tooltip key is this key with ".tooltip" appended.
        return Component.translatable("config.surfboard." + key);
    }

    private static Tooltip tip(String key) {
        return Tooltip.create(Component.translatable("config.surfboard." + key + ".tooltip"));
    }

    private AbstractWidget toggle(String key, boolean value, Consumer<Boolean> setter) {
        CycleButton<Boolean> b = CycleButton.onOffBuilder(value)
                .create(0, 0, 150, 20, name(key), (btn, newValue) -> setter.accept(newValue));
        b.setTooltip(tip(key));
        return b;
    }

    private AbstractWidget cycle(String key, List<String> values, String current, Consumer<String> setter) {
        return cycleNamed(key, values, current, setter,
                s -> Component.translatable("config.surfboard." + key + "." + s));
    }

    private AbstractWidget cycleNamed(String key, List<String> values, String current, Consumer<String> setter,
                                      Function<String, Component> label) {
        // A stored value missing from the list makes the button start at the first option; the
        // config is left unchanged until the button is clicked.
        String initial = values.contains(current) ? current : values.get(0);
        CycleButton<String> b = CycleButton.builder(label::apply, initial)
                .withValues(values)
                .create(0, 0, 150, 20, name(key), (btn, newValue) -> setter.accept(newValue));
        b.setTooltip(tip(key));
        return b;
    }

    private AbstractWidget slider(String key, double value, double min, double max, double step,
                                  DoubleFunction<String> format,
                                  DoubleConsumer setter) {
        // The slider's label shows the translated name, then ": ", then the formatted value; for
        // example, hudScale at 1.25 reads as the name followed by ": 1.25x".
        ValueSlider s = new ValueSlider(0, 0, 150, 20, value, min, max, step,
                d -> name(key).copy().append(": ").append(format.apply(d)), setter);
        s.setTooltip(tip(key));
        return s;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.text(font, title, this.width / 2 - font.width(title) / 2, 10, 0xFFFFFFFF, true);
        // The physics tab shows a detection status, and the waves and summoning tabs show a server
        // note; both sit at height − 46, just above the bottom button row.
        if (tab == Tab.PHYSICS) {
            Component status = PhysicsModCompat.installed()
                    ? Component.translatable("config.surfboard.physics_detected").withStyle(ChatFormatting.GREEN)
                    : Component.translatable("config.surfboard.physics_missing").withStyle(ChatFormatting.GRAY);
            g.text(font, status, this.width / 2 - font.width(status) / 2, this.height - 46, 0xFFFFFFFF, true);
        } else if (tab == Tab.WAVES || tab == Tab.SUMMONING) {
            Component note = Component.translatable("config.surfboard.server_note").withStyle(ChatFormatting.GRAY);
            g.text(font, note, this.width / 2 - font.width(note) / 2, this.height - 46, 0xFFFFFFFF, true);
        }
    }

    @Override
    public void onClose() {
        SurfConfig.save();
        minecraft.gui.setScreen(parent);
    }

    /**
     * Constant order sets the left-to-right order of the tab buttons; each label key uses the
     * lowercased name, for example config.surfboard.tab.visuals.
     */
    private enum Tab {
        RIDING, WAVES, SUMMONING, VISUALS, PHYSICS;

        Component label() {
            return Component.translatable("config.surfboard.tab." + this.name().toLowerCase(Locale.ROOT));
        }
    }
}
