// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** The vanilla fluids, registered under minecraft ids. */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public Item getBucket() {
            return Items.AIR;
        }

        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
            return true;
        }

        @Override
        public int getTickDelay(LevelReader level) {
            return 0;
        }

        @Override
        protected float getExplosionResistance() {
            return 0.0F;
        }

        @Override
        protected BlockState createLegacyState(FluidState state) {
            return Blocks.AIR.defaultBlockState();
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return 0;
        }
    });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Flowing(false));
    public static final FlowingFluid WATER = register("water", new Plain(false));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Flowing(true));
    public static final FlowingFluid LAVA = register("lava", new Plain(true));

    static {
        BuiltInRegistries.FLUID.addToTag(FluidTags.WATER, WATER);
        BuiltInRegistries.FLUID.addToTag(FluidTags.WATER, FLOWING_WATER);
        BuiltInRegistries.FLUID.addToTag(FluidTags.LAVA, LAVA);
        BuiltInRegistries.FLUID.addToTag(FluidTags.LAVA, FLOWING_LAVA);
    }

    private Fluids() {}

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), fluid);
    }

    /** Water or lava, the source form. */
    private static class Plain extends FlowingFluid {
        private final boolean lava;

        Plain(boolean lava) {
            this.lava = lava;
        }

        @Override
        public Fluid getFlowing() {
            return lava ? FLOWING_LAVA : FLOWING_WATER;
        }

        @Override
        public Fluid getSource() {
            return lava ? LAVA : WATER;
        }

        /** The stand-in has a water bucket only. */
        @Override
        public Item getBucket() {
            return lava ? Items.AIR : Items.WATER_BUCKET;
        }

        /** Water gives way only downward to other fluids, lava only to water. */
        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
            // Lava here gives way to water at any height, while Minecraft's lava also needs its
            // own height of at least 0.44444445.
            return lava ? fluid.is(FluidTags.WATER) : direction == Direction.DOWN && !fluid.is(FluidTags.WATER);
        }

        @Override
        public int getTickDelay(LevelReader level) {
            // These are fixed values that never read the level, while Minecraft's lava ticks
            // faster in the Nether.
            return lava ? 30 : 5;
        }

        @Override
        protected float getExplosionResistance() {
            return 100.0F;
        }

        @Override
        protected boolean canConvertToSource(ServerLevel level) {
            // This is fixed here, while Minecraft reads the source-conversion game rules for water
            // and lava from the level.
            return !lava;
        }

        /** Water washes the block away with its drops; lava burns it. */
        @Override
        protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
            // Lava does nothing here, while Minecraft's lava plays a fizz effect at the position.
            if (!lava) Block.dropResources(state, level, pos, level.getBlockEntity(pos));
        }

        @Override
        protected int getSlopeFindDistance(LevelReader level) {
            // Like the tick delay and drop-off, this is fixed, while Minecraft's lava spreads
            // farther in the Nether.
            return lava ? 2 : 4;
        }

        @Override
        protected int getDropOff(LevelReader level) {
            return lava ? 2 : 1;
        }

        @Override
        protected BlockState createLegacyState(FluidState state) {
            return (lava ? Blocks.LAVA : Blocks.WATER).defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
        }

        @Override
        public boolean isSource(FluidState state) {
            return this == getSource();
        }

        @Override
        public int getAmount(FluidState state) {
            return 8;
        }
    }

    /** Water or lava, the flowing form. */
    private static final class Flowing extends Plain {
        Flowing(boolean lava) {
            super(lava);
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }
    }
}
