/*
 * Supplies the NeoForge source and flowing wave-water fluids, which extend the shared fluid
 * classes and each look up their fluid type from the holder registered in SurfNeoForge.
 */
package com.milelor.surfboard.neoforge;

import com.milelor.surfboard.fluid.WaveWaterFluid;

import net.neoforged.neoforge.fluids.FluidType;

/** NeoForge concrete leaves for {@link WaveWaterFluid}, binding the registered FluidType. */
final class NeoForgeWaveWater {
    private NeoForgeWaveWater() {}

    static final class Source extends WaveWaterFluid.Source {
        @Override
        public FluidType getFluidType() {
            // Looked up on each call because the holder only has a value once NeoForge has
            // processed the fluid type registry.
            return SurfNeoForge.WAVE_WATER_TYPE.get();
        }
    }

    static final class Flowing extends WaveWaterFluid.Flowing {
        @Override
        public FluidType getFluidType() {
            return SurfNeoForge.WAVE_WATER_TYPE.get();
        }
    }
}
