// Stand-in for the host (Fabric Loader): only what Surf's Up calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/** The host sets the config folder and the ids of the loaded mods. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public Path configDir = Path.of("config");
    public final Set<String> mods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Path getConfigDir() {
        return configDir;
    }
}
