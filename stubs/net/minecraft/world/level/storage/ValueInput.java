// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.storage;

import java.util.Map;

/** Loaded values by key; a missing or mistyped value gives the fallback. */
public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) {
        this.values = values;
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String s ? s : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer i ? i : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        return values.get(key) instanceof Double d ? d : fallback;
    }
}
