// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

/** The ids of the loaded mods; the host adds each mod it loads. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public final Set<String> mods = new HashSet<>();

    private ModList() {}

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
