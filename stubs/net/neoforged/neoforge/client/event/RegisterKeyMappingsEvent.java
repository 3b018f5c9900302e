// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus; keeps the categories and key mappings for the host's options. */
public class RegisterKeyMappingsEvent extends Event {
    public final List<KeyMapping.Category> categories = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) {
        categories.add(category);
    }

    public void register(KeyMapping key) {
        keyMappings.add(key);
    }
}
