// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
