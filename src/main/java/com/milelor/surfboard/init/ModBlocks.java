/*
 * Deferred block register holding the wave_water liquid block, which is bound to the wave water
 * source fluid.
 */
package com.milelor.surfboard.init;

import com.milelor.surfboard.SurfboardMod;
import com.milelor.surfboard.fluid.WaveWaterBlock;

import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(SurfboardMod.MODID);

    /**
     * The source fluid is fetched inside the factory, so it is resolved when blocks are created
     * during registration, not when this class loads; the properties make the block passable,
     * replaceable by placement, liquid, destroyed by pistons, lootless and strength 100.
     */
    public static final DeferredBlock<WaveWaterBlock> WAVE_WATER_BLOCK =
            BLOCKS.registerBlock("wave_water",
                    (props) -> new WaveWaterBlock(
                            ModFluids.WAVE_WATER_SOURCE.get(),
                            props.noCollision()
                                    .replaceable()
                                    .liquid()
                                    .pushReaction(PushReaction.DESTROY)
                                    .noLootTable()
                                    .strength(100.0F)
                    )
            );

    /**
     * Must be called with the mod event bus for the block to be registered at all.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
