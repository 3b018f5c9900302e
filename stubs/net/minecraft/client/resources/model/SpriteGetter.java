// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;

/** Resolves a model's materials to atlas sprites while baking. */
@FunctionalInterface
public interface SpriteGetter {
    TextureAtlasSprite get(Material material, ModelDebugName name);
}
