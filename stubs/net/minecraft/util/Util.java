// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.util;

import net.minecraft.resources.Identifier;

public final class Util {
    private Util() {}

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    /** e.g. ("biome", minecraft:ocean) gives "biome.minecraft.ocean". */
    public static String makeDescriptionId(String type, Identifier id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
}
