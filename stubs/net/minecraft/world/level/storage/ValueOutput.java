// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

/** Saved values by key (the host's plain save format). */
public class ValueOutput {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /** Reads back what was written. */
    public ValueInput asInput() {
        return new ValueInput(Map.copyOf(values));
    }
}
