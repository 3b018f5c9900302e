// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

/** The loaded mods; each ModContainer adds itself when made. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();

    final Map<String, ModContainer> mods = new HashMap<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }
}
