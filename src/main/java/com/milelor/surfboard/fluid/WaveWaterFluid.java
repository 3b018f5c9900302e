package com.milelor.surfboard.fluid;

import com.milelor.surfboard.registry.SurfContent;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * The wave-water fluid: water for every purpose (it is listed in the water fluid tag), held by
 * {@link WaveWaterBlock}. Loaders may subclass the two forms to attach their own fluid type.
 */
public abstract class WaveWaterFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() {
        return SurfContent.WAVE_WATER_FLOWING.get();
    }

    @Override
    public Fluid getSource() {
        return SurfContent.WAVE_WATER.get();
    }

    @Override
    protected BlockState createLegacyState(FluidState state) {
        return SurfContent.WAVE_WATER_BLOCK.get().defaultBlockState();
    }

    public static class Source extends WaveWaterFluid {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends WaveWaterFluid {
        @Override
        public boolean isSource(FluidState state) {
            return false;
        }
    }
}
