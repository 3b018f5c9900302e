package com.milelor.surfboard;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.platform.Platform;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loader-agnostic entry point for Surf's Up. Each loader hands its {@link Platform} implementation
 * here during start-up.
 */
public final class SurfMod {

    public static final String MOD_ID = "surfboard";
    public static final Logger LOGGER = LoggerFactory.getLogger("Surf's Up");

    /**
     * Stays null until init runs; platform() refuses to hand it out before then.
     */
    private static Platform platform;

    private SurfMod() {}

    /** Stores the loader's {@link Platform} and loads the config from its config directory. */
    public static void init(Platform loaderPlatform) {
        platform = loaderPlatform;
        SurfConfig.load(loaderPlatform.configDir());
        LOGGER.info("Surf's Up initialising on {} - grab a board and summon a wave!", loaderPlatform.loaderName());
    }

    /**
     * Throws IllegalStateException if called before init, so early use fails with a clear message
     * rather than a null pointer.
     */
    public static Platform platform() {
        if (platform == null) {
            throw new IllegalStateException("Surf's Up platform used before init");
        }
        return platform;
    }

    /**
     * Builds an id in the "surfboard" namespace, e.g. id("wave") gives surfboard:wave.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
