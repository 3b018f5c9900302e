package com.milelor.surfboard.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.wave.WaveType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * A single plain-Gson config file ({@code surfboard.json} in the config directory).
 * Values are read live from {@link #VALUES}.
 */
public final class SurfConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Ocean biomes used as the default biome selection. */
    public static final List<String> DEFAULT_BIOMES = List.of(
            "minecraft:ocean", "minecraft:deep_ocean",
            "minecraft:warm_ocean", "minecraft:lukewarm_ocean",
            "minecraft:deep_lukewarm_ocean", "minecraft:cold_ocean",
            "minecraft:deep_cold_ocean", "minecraft:frozen_ocean",
            "minecraft:deep_frozen_ocean");

    public static final class Values {
        // --- natural waves ---
        public boolean naturalWaves = true;
        public double naturalWaveChancePerSecond = 0.035;

        // --- gameplay ---
        public boolean wipeouts = true;
        public boolean wavesPushEntities = true;
        public int maxWavesPerPlayer = 8;
        public int maxWavesPerLevel = 28;
        public int conchCooldownTicks = 50;
        /** How often (ticks) wave machines fire. */
        public int waveMachineIntervalTicks = 180;
        /** Who may summon waves: everyone | creative | op. */
        public String waveSummonPermission = "everyone";
        /** Where natural waves may spawn: all | oceans | selected. */
        public String naturalWaveBiomeMode = "all";
        public List<String> naturalWaveBiomes = new ArrayList<>(DEFAULT_BIOMES);
        public boolean giantWavesInMixes = true;
        /** Water style for abilities: real | smooth. */
        public String abilityWaterStyle = "real";

        // --- client: visuals & input ---
        public boolean points = true;
        public boolean controlTips = true;
        public boolean trickCamera = true;
        public String steering = "mouse";
        /** Wave render quality, 0 to 2. */
        public int waveQuality = 2;
        /** Multiplier on all wave/water particle emission. */
        public double particleDensity = 1.0;

        // --- client: HUD & feel ---
        public boolean showHud = true;
        /** HUD footprint multiplier. */
        public double hudScale = 1.0;
        public boolean trickPopups = true;
        /** Surf-sound volume multiplier. */
        public double waveVolume = 1.0;
        /** Integration with the physics mod. */
        public boolean physicsModIntegration = true;
        /** Ripple strength multiplier for the physics mod integration. */
        public double physicsModRippleStrength = 1.0;
        /** Splashes from the physics mod integration. */
        public boolean physicsModSplashes = true;
        /** Wave the hotkey summons: a wave id or "mixed". */
        public String hotkeyWave = "pipeline";
        public double hotkeyWaveScale = 1.0;

        // --- client: sessions ---
        /** Session pattern: single | mixed | sets. */
        public String sessionPattern = "mixed";
        public int sessionIntervalSeconds = 14;
    }

    /**
     * Replaced by load, reload and resetToDefaults, so a reference held elsewhere goes stale after
     * those calls. Read SurfConfig.VALUES each time.
     */
    public static Values VALUES = new Values();

    private static Path file;

    private SurfConfig() {}

    public static void load(Path configDir) {
        file = configDir.resolve("surfboard.json");
        Values loaded = null;
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // Gson builds Values with its no-arg constructor, so keys missing from the file
                // keep the field defaults. An explicit JSON null does become null, which is why
                // sanitize checks for null. An empty file yields null and falls back to defaults.
                loaded = GSON.fromJson(reader, Values.class);
            } catch (Exception e) {
                SurfMod.LOGGER.warn("Could not read {}, using defaults: {}", file, e.toString());
                // The unreadable file is not written back, so the user's settings in it are kept.
                VALUES = new Values();
                return;
            }
        }
        VALUES = loaded != null ? sanitize(loaded) : new Values();
        // This also writes back the sanitized values, so clamped or replaced entries appear
        // corrected in the file.
        save(); // write back so new fields show up in the file
    }

    public static void save() {
        // Before the first load there is no path, so saving does nothing.
        if (file == null) {
            return;
        }
        // VALUES is public and mutable, so code may have set out-of-range values since the last
        // load. Sanitizing again keeps the file within range.
        VALUES = sanitize(VALUES);
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(VALUES, writer);
            }
        } catch (IOException e) {
            SurfMod.LOGGER.warn("Could not write {}: {}", file, e.toString());
        }
    }

    /** Re-reads the file from disk. */
    public static void reload() {
        if (file != null) {
            // load expects the directory and resolves the file name itself.
            load(file.getParent());
        }
    }

    public static void resetToDefaults() {
        VALUES = new Values();
        save();
    }

    /** Keep hand-edited files sane: clamp ranges, fall back on unknown enums. */
    private static Values sanitize(Values v) {
        // Each string setting accepts only its listed values. A null or unknown value falls back
        // to that field's default.
        if (v.steering == null || !(v.steering.equals("mouse") || v.steering.equals("keys"))) {
            v.steering = "mouse";
        }
        if (v.waveSummonPermission == null || !(v.waveSummonPermission.equals("everyone")
                || v.waveSummonPermission.equals("creative") || v.waveSummonPermission.equals("op"))) {
            v.waveSummonPermission = "everyone";
        }
        // Accepts "mixed" or any id that WaveType.byId recognises.
        if (v.hotkeyWave == null || !(v.hotkeyWave.equals("mixed") || WaveType.byId(v.hotkeyWave) != null)) {
            v.hotkeyWave = "pipeline";
        }
        if (v.sessionPattern == null || !(v.sessionPattern.equals("single") || v.sessionPattern.equals("mixed")
                || v.sessionPattern.equals("sets"))) {
            v.sessionPattern = "mixed";
        }
        if (v.abilityWaterStyle == null
                || !(v.abilityWaterStyle.equals("real") || v.abilityWaterStyle.equals("smooth"))) {
            v.abilityWaterStyle = "real";
        }
        if (v.naturalWaveBiomeMode == null || !(v.naturalWaveBiomeMode.equals("all")
                || v.naturalWaveBiomeMode.equals("oceans") || v.naturalWaveBiomeMode.equals("selected"))) {
            v.naturalWaveBiomeMode = "all";
        }
        // Only null is replaced. An empty list is kept, and in "selected" mode it matches no
        // biome. Entries are not checked.
        if (v.naturalWaveBiomes == null) {
            v.naturalWaveBiomes = new ArrayList<>(DEFAULT_BIOMES);
        }
        // Out-of-range numbers are pulled to the nearest bound. For example, maxWavesPerPlayer 0
        // becomes 1, and waveMachineIntervalTicks 10 becomes 40.
        v.waveQuality = clamp(v.waveQuality, 0, 2);
        v.naturalWaveChancePerSecond = clamp(v.naturalWaveChancePerSecond, 0.0, 1.0);
        v.maxWavesPerPlayer = clamp(v.maxWavesPerPlayer, 1, 32);
        v.maxWavesPerLevel = clamp(v.maxWavesPerLevel, 1, 128);
        v.conchCooldownTicks = clamp(v.conchCooldownTicks, 0, 1200);
        v.waveMachineIntervalTicks = clamp(v.waveMachineIntervalTicks, 40, 2400);
        v.particleDensity = clamp(v.particleDensity, 0.0, 2.0);
        v.hudScale = clamp(v.hudScale, 0.5, 2.0);
        v.waveVolume = clamp(v.waveVolume, 0.0, 1.5);
        v.physicsModRippleStrength = clamp(v.physicsModRippleStrength, 0.0, 2.0);
        v.hotkeyWaveScale = clamp(v.hotkeyWaveScale, 0.5, 2.0);
        v.sessionIntervalSeconds = clamp(v.sessionIntervalSeconds, 4, 120);
        return v;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    // --- gating helpers ------------------------------------------------

    public static boolean mouseSteering() {
        // Any value other than "keys" means mouse steering.
        return !"keys".equals(VALUES.steering);
    }

    /** Can a natural wave spawn at this position under the biome gate? */
    public static boolean naturalWavesInBiome(Level level, BlockPos pos) {
        // Only "all" and "oceans" are tested by name. Every other mode takes the selected-list
        // path.
        String mode = VALUES.naturalWaveBiomeMode;
        if ("all".equals(mode)) {
            return true;
        }
        Holder<Biome> biome = level.getBiome(pos);
        if ("oceans".equals(mode)) {
            // A biome in either tag qualifies.
            return biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN);
        }
        // Entries must be full ids such as "minecraft:ocean". A biome holder without a registry
        // key never matches.
        return biome.unwrapKey().map(key -> VALUES.naturalWaveBiomes.contains(key.identifier().toString()))
                .orElse(false);
    }

    public static boolean abilityRealWater() {
        return "real".equals(VALUES.abilityWaterStyle);
    }
}
