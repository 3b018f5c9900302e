// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** One loaded mod: its id and the extension points it registered (e.g. its config screen factory). */
public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
        ModList.get().mods.put(modId, this);
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    /** Host side: the extension the mod registered for this point, if any. */
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
