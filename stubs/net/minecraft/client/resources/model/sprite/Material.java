// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

public record Material(Identifier sprite, boolean forceTranslucent) {
}
