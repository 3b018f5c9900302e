// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.SpriteGetter;
import net.minecraft.client.resources.model.sprite.Material;

/** A baked fluid model: still, flowing and overlay sprites, the tint and its section layer. */
public record FluidModel(TextureAtlasSprite stillSprite, TextureAtlasSprite flowingSprite,
                         TextureAtlasSprite overlaySprite, BlockTintSource tintSource, ChunkSectionLayer layer) {

    public record Unbaked(Material stillMaterial, Material flowingMaterial, Material overlayMaterial,
                          BlockTintSource tintSource) {
        public FluidModel bake(SpriteGetter sprites, ModelDebugName name) {
            // Translucent when any of its materials asks for it, as water does.
            boolean translucent = this.stillMaterial.forceTranslucent() || this.flowingMaterial.forceTranslucent();
            return new FluidModel(sprites.get(this.stillMaterial, name), sprites.get(this.flowingMaterial, name),
                    this.overlayMaterial == null ? null : sprites.get(this.overlayMaterial, name), this.tintSource,
                    translucent ? ChunkSectionLayer.TRANSLUCENT : ChunkSectionLayer.SOLID);
        }
    }
}
