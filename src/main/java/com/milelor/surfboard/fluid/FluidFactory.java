package com.milelor.surfboard.fluid;

import net.minecraft.world.level.material.FlowingFluid;

/**
 * Factory that creates the wave-water fluid instances. The default
 * implementation returns new {@link WaveWaterFluid} source/flowing instances.
 */
public interface FluidFactory {
    /**
     * Each call constructs a new fluid, so repeated calls never return the same instance. Call
     * once and keep the result.
     */
    FluidFactory DEFAULT = new FluidFactory() {
        @Override
        public FlowingFluid source() {
            return new WaveWaterFluid.Source();
        }

        @Override
        public FlowingFluid flowing() {
            return new WaveWaterFluid.Flowing();
        }
    };

    FlowingFluid source();

    FlowingFluid flowing();
}
