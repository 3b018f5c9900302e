/*
 * Checks the surfboard.json config file after a Fabric start in a fresh folder. The first test
 * sees the file written with default values; the second edits the file, reloads, and checks that
 * bad values are corrected in memory and written back, that a file which no longer parses gives
 * defaults in memory while staying untouched on disk, and that a reset restores defaults both in
 * memory and in the file. The file is reread on each check, so each assertion sees what is on disk
 * at that moment.
 */
package com.milelor.surfboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.surfboard.config.SurfConfig;

import example.SurfExample;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config file surfboard.json, from the Fabric start. */
class SurfConfigTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() throws Exception {
        // The start alone must create config/surfboard.json under this folder.
        SurfExample.start("fabric", config);
    }

    /**
     * Parses the file anew on each call, so checks made after reload or reset read the current
     * disk contents.
     */
    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(config.resolve("config/surfboard.json"))).getAsJsonObject();
    }

    @Test
    void writtenWithDefaultsOnFirstStart() throws Exception {
        assertTrue(Files.exists(config.resolve("config/surfboard.json")));
        assertEquals(new SurfConfig.Values().maxWavesPerPlayer, file().get("maxWavesPerPlayer").getAsInt());
    }

    @Test
    void sanitizesReloadsAndResets() throws Exception {
        JsonObject json = file();
        // Three values out of line: a zero cap, an unknown steering mode and too short a machine
        // interval.
        json.addProperty("maxWavesPerPlayer", 0);
        json.addProperty("steering", "joystick");
        json.addProperty("waveMachineIntervalTicks", 10);
        Files.writeString(config.resolve("config/surfboard.json"), json.toString());

        SurfConfig.reload();
        // Zero waves per player is raised to 1, "joystick" falls back to "mouse", and an interval
        // of 10 becomes 40.
        assertEquals(1, SurfConfig.VALUES.maxWavesPerPlayer);
        assertEquals("mouse", SurfConfig.VALUES.steering);
        assertEquals(40, SurfConfig.VALUES.waveMachineIntervalTicks);
        // The sanitized values are written back.
        assertEquals(1, file().get("maxWavesPerPlayer").getAsInt());
        assertEquals("mouse", file().get("steering").getAsString());

        // A file that no longer parses gives the defaults and is left as it is for the user to mend.
        Files.writeString(config.resolve("config/surfboard.json"), "{\"maxWavesPerPlayer\": 5,");
        SurfConfig.reload();
        assertEquals(new SurfConfig.Values().maxWavesPerPlayer, SurfConfig.VALUES.maxWavesPerPlayer);
        assertEquals("{\"maxWavesPerPlayer\": 5,", Files.readString(config.resolve("config/surfboard.json")));

        // Resetting also rewrites the file, replacing the broken text with the default values.
        SurfConfig.resetToDefaults();
        assertEquals(new SurfConfig.Values().maxWavesPerPlayer, SurfConfig.VALUES.maxWavesPerPlayer);
        assertEquals(new SurfConfig.Values().maxWavesPerPlayer, file().get("maxWavesPerPlayer").getAsInt());
    }
}
