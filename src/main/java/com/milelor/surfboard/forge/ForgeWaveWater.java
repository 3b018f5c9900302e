/*
 * Supplies the wave water source and flowing fluids as subclasses of the shared fluid classes,
 * whose getFluidType returns the Forge fluid type from SurfForge, looked up on each call rather
 * than stored.
 */
package com.milelor.surfboard.forge;

import com.milelor.surfboard.fluid.WaveWaterFluid;

import net.minecraftforge.fluids.FluidType;

/** Forge's wave water fluids, bound to the Forge {@code FluidType}. */
final class ForgeWaveWater {
    private ForgeWaveWater() {}

    static final class Source extends WaveWaterFluid.Source {
        @Override
        public FluidType getFluidType() {
            return SurfForge.WAVE_WATER_TYPE.get();
        }
    }

    static final class Flowing extends WaveWaterFluid.Flowing {
        @Override
        public FluidType getFluidType() {
            return SurfForge.WAVE_WATER_TYPE.get();
        }
    }

}
