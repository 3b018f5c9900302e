// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

/**
 * Only two of the game's many biome tags are declared here.
 */
public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_ocean"));
    public static final TagKey<Biome> IS_DEEP_OCEAN = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_deep_ocean"));

    private BiomeTags() {}
}
