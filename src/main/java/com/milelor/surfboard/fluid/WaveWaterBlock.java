package com.milelor.surfboard.fluid;

import com.milelor.surfboard.server.WaterTrails;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Wave water turns to air when ticked, unless a trail
 * ({@link com.milelor.surfboard.server.WaterTrails}) is active at its position,
 * in which case it checks again 20 ticks later.
 */
public class WaveWaterBlock extends LiquidBlock {
    public WaveWaterBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (WaterTrails.isActive(level, pos)) {
            // Re-checks every 20 ticks (one second at 20 ticks per second), so the water stays for
            // as long as the trail is active.
            level.scheduleTick(pos, this, 20);
        } else {
            // UPDATE_ALL updates neighbours and sends the change to clients.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
        }
    }
}
