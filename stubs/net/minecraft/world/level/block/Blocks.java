// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod and the host use, registered under minecraft ids. */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air().noCollision().replaceable());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    /**
     * This is a plain Block here, so it does not fall as Minecraft's sand does.
     */
    public static final Block SAND = register("sand", Block::new, BlockBehaviour.Properties.of());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, BlockBehaviour.Properties.of());
    public static final Block REDSTONE_BLOCK = register("redstone_block", PoweredBlock::new, BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), BlockBehaviour.Properties.of().noCollision().replaceable());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p), BlockBehaviour.Properties.of().noCollision().replaceable());

    private Blocks() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
