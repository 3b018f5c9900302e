// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture, boolean hasBlending) {
}
