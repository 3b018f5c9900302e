// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

/** Vanilla items the mod and its handbook recipes use, registered under minecraft ids. */
public final class Items {
    public static final Item AIR = register("air", Item::new);
    public static final Item STONE = register("stone", p -> new BlockItem(Blocks.STONE, p));
    public static final Item SAND = register("sand", p -> new BlockItem(Blocks.SAND, p));
    public static final Item OAK_PLANKS = register("oak_planks", p -> new BlockItem(Blocks.OAK_PLANKS, p));
    public static final Item REDSTONE_BLOCK = register("redstone_block", p -> new BlockItem(Blocks.REDSTONE_BLOCK, p));
    public static final Item STICK = register("stick", Item::new);
    public static final Item STRING = register("string", Item::new);
    public static final Item BOOK = register("book", Item::new);
    public static final Item IRON_INGOT = register("iron_ingot", Item::new);
    public static final Item GOLD_INGOT = register("gold_ingot", Item::new);
    public static final Item DIAMOND = register("diamond", Item::new);
    /**
     * This is a plain item here, though in Minecraft redstone dust places redstone wire.
     */
    public static final Item REDSTONE = register("redstone", Item::new);
    public static final Item PRISMARINE_SHARD = register("prismarine_shard", Item::new);
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", Item::new);
    public static final Item MAGMA_CREAM = register("magma_cream", Item::new);
    public static final Item NAUTILUS_SHELL = register("nautilus_shell", Item::new);
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", Item::new);
    /**
     * This is a plain item here, though in Minecraft kelp places the kelp block.
     */
    public static final Item KELP = register("kelp", Item::new);
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", Item::new);
    /**
     * This is a plain item here that only stacks to one, whereas Minecraft's water bucket is a
     * bucket item that places water.
     */
    public static final Item WATER_BUCKET = register("water_bucket", p -> new Item(p.stacksTo(1)));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", Item::new);

    private Items() {}

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
