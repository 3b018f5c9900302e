// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;

/** Hands out atlas sprites; each new texture gets the next tile of a 64 by 64 grid of its atlas. */
public class AtlasManager {
    private static final int GRID = 64;
    private final Map<SpriteId, TextureAtlasSprite> sprites = new HashMap<>();
    private final Map<Identifier, Integer> used = new HashMap<>();

    public TextureAtlasSprite get(SpriteId id) {
        return this.sprites.computeIfAbsent(id, key -> {
            int slot = this.used.merge(key.atlasLocation(), 1, Integer::sum) - 1;
            float u = (slot % GRID) / (float) GRID, v = (slot / GRID) / (float) GRID;
            return new TextureAtlasSprite(key.atlasLocation(), key.texture(), u, u + 1f / GRID, v, v + 1f / GRID);
        });
    }
}
