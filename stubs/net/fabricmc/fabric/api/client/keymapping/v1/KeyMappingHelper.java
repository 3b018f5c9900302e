// Stand-in for the host (Fabric API): only what Surf's Up calls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

/** Keeps the registered key mappings, as the controls screen lists them. */
public final class KeyMappingHelper {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        REGISTERED.add(key);
        return key;
    }
}
