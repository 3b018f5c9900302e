/*
 * Drives the mod's screens in one Fabric game that is started once for the whole class. Before
 * each test the config is reset, any open screen is closed and the game ticks. Tests press
 * widgets, found by the start of their text, and then check the config values, the saved JSON file
 * and which screen is open. Screens are drawn into a 480 by 270 recorder, and the assertions read
 * its texts, items and fills. Done must return to the exact screen instance that opened a child.
 */
package com.milelor.surfboard.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.board.BoardAbility;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.item.SurfboardItem;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.WaveSessions;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveType;

import example.SurfExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The mod's screens on Fabric: screens opened as their callers open them, widgets pressed. */
class ScreensTest {
    @TempDir
    static Path dir;
    /**
     * Shared by all tests, so each test relies on reset() to undo what the previous one left
     * behind.
     */
    static SurfExample game;
    static Minecraft mc;
    /**
     * Read from the game's own component, so press(DONE) matches the Done button by prefix.
     */
    static final String DONE = CommonComponents.GUI_DONE.getString();

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
        mc = game.client;
    }

    @BeforeEach
    void reset() {
        SurfConfig.resetToDefaults();
        mc.gui.setScreen(null);
        game.tick(12); // past the wave-request rate limit
    }

    static SurfConfig.Values v() {
        return SurfConfig.VALUES;
    }

    /**
     * Returns the first renderable, in the screen's order, whose text starts with the label;
     * otherwise the test fails. A short label can match a longer one: "Set" also starts
     * "Settings", so the earlier widget wins.
     */
    static AbstractWidget w(String label) {
        return mc.gui.screen.renderables.stream().filter(x -> x.getMessage().getString().startsWith(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label));
    }

    static void click(double x, double y) {
        mc.gui.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    static void press(String label) {
        AbstractWidget x = w(label);
        click(x.getX() + 1, x.getY() + 1);
    }

    /**
     * Maps f from 0 to 1 onto the track, inset 4 pixels at each end. On a 150-wide slider, f = 0.5
     * clicks at x + 75, its middle, and f = 1 clicks at x + 146.
     */
    static void slide(String label, double f) {
        AbstractWidget x = w(label);
        click(x.getX() + 4 + f * (x.getWidth() - 8), x.getY() + 1);
    }

    static GuiGraphicsExtractor draw() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(480, 270);
        mc.gui.screen.extractRenderState(g, 0, 0, 0);
        return g;
    }

    static List<String> texts() {
        return draw().texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    /**
     * Tests match substrings of this file, so they depend on its exact "key": value spacing.
     */
    static String saved() throws Exception {
        return Files.readString(dir.resolve("config/surfboard.json"));
    }

    @Test
    void configScreenWritesValuesInShownUnitsResetsAndSaves() throws Exception {
        // The key is handled during a tick, so the screen is checked only after one tick.
        SurfKeys.SETTINGS.click();
        game.tick(1);
        assertInstanceOf(SurfConfigScreen.class, mc.gui.screen);
        List.of("Riding", "Waves", "Summoning", "Visuals", "Physics").forEach(ScreensTest::w);
        press("Wipeouts");
        slide("HUD Scale", 1);
        assertFalse(v().wipeouts);
        assertEquals(2.0, v().hudScale, 1e-9);
        press("Waves");
        slide("Natural Wave Chance", 0.5); // percent per second
        // The stored values are 0.1 and 600 ticks, so the conch slider's top, shown in seconds, is
        // 30 s at 20 ticks a second.
        slide("Conch Cooldown", 1); // seconds
        assertEquals(0.1, v().naturalWaveChancePerSecond, 1e-9);
        assertEquals(600, v().conchCooldownTicks);
        press("Summoning");
        // One press moves the choice from the default to "crystal", which relies on reset() having
        // restored the defaults.
        press("Hotkey Wave");
        assertEquals("crystal", v().hotkeyWave);
        press("Visuals");
        slide("Particles", 0.25);
        assertEquals(0.5, v().particleDensity, 1e-9);
        press("Physics");
        assertTrue(texts().contains("Physics Mod is not installed"));
        // Pressed on the Physics tab, yet the Riding values come back too.
        press("Reset");
        assertTrue(v().wipeouts);
        assertEquals(1.0, v().hudScale);
        press("Riding");
        // Turned off again so the file, read after Done, must hold the non-default value; with no
        // parent, Done closes to no screen.
        press("Wipeouts");
        press(DONE);
        assertNull(mc.gui.screen);
        assertTrue(saved().contains("\"wipeouts\": false"));
    }

    @Test
    void configButtonsSaveAndOpenScreensAndModMenuParentReturns() throws Exception {
        Screen parent = new WavePickerScreen(null);
        mc.gui.setScreen((Screen) game.configScreen(parent));
        Screen config = mc.gui.screen;
        press("Wipeouts");
        // Opening another screen saves first: the file holds the change before any Done is
        // pressed.
        press("Wave Picker");
        assertInstanceOf(WavePickerScreen.class, mc.gui.screen);
        assertTrue(saved().contains("\"wipeouts\": false"));
        press(DONE);
        // Done on a child returns to this same config instance, not a rebuilt one.
        assertSame(config, mc.gui.screen);
        press("Handbook");
        assertInstanceOf(HandbookScreen.class, mc.gui.screen);
        press(DONE);
        press("Waves");
        press("Choose Biomes");
        assertInstanceOf(BiomePickerScreen.class, mc.gui.screen);
        press(DONE);
        assertSame(config, mc.gui.screen);
        press(DONE);
        assertSame(parent, mc.gui.screen);
    }

    static long waves() {
        return game.level.getAllEntities().stream().filter(e -> e instanceof SurfWaveEntity).count();
    }

    static void openPicker() {
        // Waits out the wave-request rate limit, so a request from the step before does not block
        // the next one.
        game.tick(12);
        SurfKeys.WAVE_PICKER.click();
        game.tick(1);
        assertInstanceOf(WavePickerScreen.class, mc.gui.screen);
    }

    @Test
    void pickerSetsChoicesAndSendsRequests() {
        openPicker();
        // Each choice writes hotkeyWave at once, and the chosen one is shown between angle marks.
        press("Mixed");
        assertEquals("mixed", v().hotkeyWave);
        press("Peeler");
        assertEquals("peeler", v().hotkeyWave);
        w("> Peeler <");
        // Both sliders go to their top: size 2.0 and a 60-second interval, which is kept as 60 ×
        // 20 = 1200 ticks. One press then cycles the pattern to "sets".
        slide("Size", 1);
        slide("Interval", 1);
        press("Session Pattern");
        assertEquals(2.0, v().hotkeyWaveScale, 1e-9);
        assertEquals(60, v().sessionIntervalSeconds);
        assertEquals("sets", v().sessionPattern);
        long before = waves();
        // Summon closes the picker, and two ticks let the server spawn the peeler wave.
        press("Summon");
        assertNull(mc.gui.screen);
        game.tick(2);
        assertEquals(before + 1, waves());
        assertTrue(game.level.getAllEntities().stream().anyMatch(e -> e instanceof SurfWaveEntity s && s.waveType() == WaveType.PEELER));
        openPicker();
        // "Set" is also a prefix of "Settings", so this relies on Set coming first. A set adds at
        // least three waves beyond the summon's one.
        press("Set");
        game.tick(2);
        assertTrue(waves() >= before + 4);
        openPicker();
        press("Start Session");
        game.tick(2);
        WaveSessions.Session s = WaveSessions.get(game.player);
        assertEquals(WaveSessions.Pattern.SETS, s.pattern);
        assertEquals(1200, s.intervalTicks);
        openPicker();
        press("Stop Session");
        game.tick(2);
        assertNull(WaveSessions.get(game.player));
        openPicker();
        Screen picker = mc.gui.screen;
        // Settings and Handbook each return to the same picker on Done.
        press("Settings");
        assertInstanceOf(SurfConfigScreen.class, mc.gui.screen);
        press(DONE);
        press("Handbook");
        assertInstanceOf(HandbookScreen.class, mc.gui.screen);
        press(DONE);
        assertSame(picker, mc.gui.screen);
        press(DONE);
        assertNull(mc.gui.screen);
        game.command("/surf clear");
    }

    @Test
    void biomePickerListsTheLevelsBiomesTogglesScrollsAndSaves() throws Exception {
        // Thirty extra biomes make the list longer than the screen, which the scroll check needs.
        for (int i = 0; i < 30; i++) Registry.register(BuiltInRegistries.BIOME, Identifier.fromNamespaceAndPath("test", "land_" + i), new Biome(0));
        mc.gui.setScreen(new SurfConfigScreen(null));
        press("Waves");
        press("Choose Biomes");
        press("All");
        assertEquals(BuiltInRegistries.BIOME.listElements().count(), v().naturalWaveBiomes.size());
        assertTrue(v().naturalWaveBiomes.containsAll(List.of("minecraft:plains", "test:land_29")));
        press("Oceans");
        assertEquals(SurfConfig.DEFAULT_BIOMES.stream().sorted().toList(), v().naturalWaveBiomes.stream().sorted().toList());
        press("None");
        assertTrue(v().naturalWaveBiomes.isEmpty());
        click(20, 50); // first row: oceans sort first, by name
        assertEquals(List.of("minecraft:cold_ocean"), v().naturalWaveBiomes);
        click(20, 50);
        assertTrue(v().naturalWaveBiomes.isEmpty());
        List<GuiGraphicsExtractor.Text> top = draw().texts;
        mc.gui.screen.mouseScrolled(20, 50, 0, -1); // one notch: two rows down
        // The third row at y 70 must move to y 46, so one notch is 24 pixels, or two rows of 12.
        String third = top.stream().filter(t -> t.x() == 29 && t.y() == 70).findFirst().orElseThrow().text();
        assertTrue(draw().texts.stream().anyMatch(t -> t.x() == 29 && t.y() == 46 && t.text().equals(third)));
        // Selects the biome now under the cursor, and Done leaves it saved in the file.
        click(20, 50);
        press(DONE);
        assertInstanceOf(SurfConfigScreen.class, mc.gui.screen);
        assertEquals(1, v().naturalWaveBiomes.size());
        assertTrue(saved().contains(v().naturalWaveBiomes.get(0)));
    }

    static void useHandbook() {
        new ItemStack(SurfContent.HANDBOOK.get()).use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(HandbookScreen.class, mc.gui.screen);
    }

    @Test
    void handbookChaptersKeysStatsRecipesAndReopening() {
        useHandbook();
        List.of("Getting Started", "Controls", "Boards", "Abilities", "Waves", "Tricks", "Wave Machine", "Items", "Summoning", "Settings")
                .forEach(ScreensTest::w);
        press("Getting Started");
        List<ItemStack> items = draw().items;
        assertEquals(6, items.stream().filter(s -> s.is(Items.OAK_PLANKS)).count());
        assertEquals(1, items.stream().filter(s -> s.is(Items.STRING)).count());
        // Controls must show the live binding; Left Alt is set back afterwards for the later
        // tests.
        SurfKeys.TRICK.setKey(GLFW.GLFW_KEY_K);
        press("Controls");
        assertTrue(texts().contains("K"));
        SurfKeys.TRICK.setKey(GLFW.GLFW_KEY_LEFT_ALT);
        press("Boards");
        // Pips are the 7 by 6 fills, five per stat in order, with lit ones in the colour checked.
        // A level of 3 lights three of its five, and any level over 5 lights all five.
        List<GuiGraphicsExtractor.Fill> pips = draw().fills.stream().filter(f -> f.x2() - f.x1() == 7 && f.y2() - f.y1() == 6).toList();
        int[] levels = SurfboardItem.statLevels(BoardType.values()[0]);
        for (int i = 0; i < levels.length; i++)
            assertEquals(Math.min(5, levels[i]), pips.subList(i * 5, i * 5 + 5).stream().filter(f -> f.color() == 0xFF55FFFF).count());
        press("Abilities");
        // Ticks are divided by 20 and shown with one decimal, so a 600-tick cooldown reads
        // "Cooldown: 30.0 s".
        String cooldown = String.format(Locale.ROOT, "Cooldown: %.1f s", BoardAbility.CALL_SWELL.cooldown / 20f);
        assertTrue(texts().stream().anyMatch(t -> t.endsWith(cooldown)));
        press("Waves");
        WaveType first = WaveType.values()[0];
        // Speed is blocks per tick times 20 times 3.6, so 0.5 per tick is 10 m/s, shown as 36
        // km/h.
        assertTrue(texts().contains(String.format(Locale.ROOT, "Height %.1f, speed %.0f km/h, lasts %.0f s",
                first.height, first.speed * 20f * 3.6f, first.lifetime / 20f)));
        // Scrolled and recorded, then reopened: the page must match, and Waves, the chapter last
        // open, must be inactive.
        mc.gui.screen.mouseScrolled(0, 0, 0, -3);
        List<String> left = texts();
        press(DONE);
        assertNull(mc.gui.screen);
        useHandbook();
        assertEquals(left, texts());
        assertFalse(w("Waves").active);
    }
}
