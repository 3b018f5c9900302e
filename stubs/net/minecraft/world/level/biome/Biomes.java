// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;

/** Vanilla biome keys; the host registers a biome for each, with the ocean tags. */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = register("plains", 0x3F76E4, 0);
    public static final ResourceKey<Biome> RIVER = register("river", 0x3F76E4, 0);
    public static final ResourceKey<Biome> OCEAN = register("ocean", 0x3F76E4, 1);
    public static final ResourceKey<Biome> DEEP_OCEAN = register("deep_ocean", 0x3F76E4, 2);
    public static final ResourceKey<Biome> WARM_OCEAN = register("warm_ocean", 0x43D5EE, 1);
    public static final ResourceKey<Biome> LUKEWARM_OCEAN = register("lukewarm_ocean", 0x45ADF2, 1);
    public static final ResourceKey<Biome> DEEP_LUKEWARM_OCEAN = register("deep_lukewarm_ocean", 0x45ADF2, 2);
    public static final ResourceKey<Biome> COLD_OCEAN = register("cold_ocean", 0x3D57D6, 1);
    public static final ResourceKey<Biome> DEEP_COLD_OCEAN = register("deep_cold_ocean", 0x3D57D6, 2);
    public static final ResourceKey<Biome> FROZEN_OCEAN = register("frozen_ocean", 0x3938C9, 1);
    public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = register("deep_frozen_ocean", 0x3938C9, 2);

    private Biomes() {}

    /** ocean: 0 land, 1 ocean, 2 deep ocean (in both ocean tags). */
    private static ResourceKey<Biome> register(String name, int waterColor, int ocean) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Biome biome = Registry.register(BuiltInRegistries.BIOME, id, new Biome(waterColor));
        if (ocean > 0) {
            // Minecraft's Biomes class holds only keys, and its biomes, water colours and ocean
            // tags come from data packs; this stub registers each biome and adds its tags as the
            // key is made.
            BuiltInRegistries.BIOME.addToTag(BiomeTags.IS_OCEAN, biome);
        }
        if (ocean > 1) {
            BuiltInRegistries.BIOME.addToTag(BiomeTags.IS_DEEP_OCEAN, biome);
        }
        return ResourceKey.create(Registries.BIOME, id);
    }
}
