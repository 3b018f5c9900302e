/*
 * Starts a NeoForge game and checks that a wave-water fluid state converts to its block state and
 * back.
 */
package com.milelor.surfboard.fluid;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.registry.SurfContent;
import example.SurfExample;
import java.nio.file.Path;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The trails' wave water, here on NeoForge's fluid leaves: a fluid state's level goes into its block and back. */
class WaveWaterFluidTest {
    @TempDir static Path dir;

    @Test
    void levelGoesIntoTheBlockAndBack() throws Exception {
        SurfExample.start("neoforge", dir);
        WaveWaterFluid flowing = (WaveWaterFluid) SurfContent.WAVE_WATER_FLOWING.get();
        FluidState three = flowing.getFlowing(3, false);
        BlockState block = flowing.createLegacyState(three);
        // A flowing amount of 3 becomes block level 5, that is 8 minus 3.
        assertEquals(5, block.getValue(LiquidBlock.LEVEL));
        // The block gives back the very same fluid state instance.
        assertTrue(block.getFluidState() == three && three.getAmount() == 3 && !three.isSource());
        FluidState source = flowing.getSource(false);
        // A source maps to the block's default state and holds the full amount of 8.
        assertSame(SurfContent.WAVE_WATER_BLOCK.get().defaultBlockState(), flowing.createLegacyState(source));
        assertTrue(source.getAmount() == 8 && source.isSource());
    }
}
