// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The vanilla fluids, registered under minecraft ids. */
public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {
        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        protected BlockState createLegacyState(FluidState state) {
            return Blocks.AIR.defaultBlockState();
        }
    });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Plain(false, false));
    public static final FlowingFluid WATER = register("water", new Plain(true, false));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Plain(false, true));
    public static final FlowingFluid LAVA = register("lava", new Plain(true, true));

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

    /** Water or lava, source or flowing. */
    private static final class Plain extends FlowingFluid {
        private final boolean source;
        private final boolean lava;

        Plain(boolean source, boolean lava) {
            this.source = source;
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

        @Override
        public boolean isSource(FluidState state) {
            return source;
        }

        @Override
        protected BlockState createLegacyState(FluidState state) {
            int level = source ? 0 : 8 - state.getAmount();
            return (lava ? Blocks.LAVA : Blocks.WATER).defaultBlockState().setValue(LiquidBlock.LEVEL, level);
        }
    }
}
