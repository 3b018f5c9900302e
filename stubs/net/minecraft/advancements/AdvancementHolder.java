// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}
