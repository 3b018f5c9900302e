// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.advancements;

import java.util.Set;

/** An advancement: the names of the criteria that complete it. */
public record Advancement(Set<String> criteria) {
}
