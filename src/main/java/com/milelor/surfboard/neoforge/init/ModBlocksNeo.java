/*
 * Declares the wave water block through a deferred register, so it is built only when NeoForge
 * fires block registration.
 */
package com.milelor.surfboard.neoforge.init;

import com.milelor.surfboard.fluid.WaveWaterBlock;

import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocksNeo {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("surfboard");

    /**
     * The factory reads the wave water source fluid when it runs, not at class load. The
     * properties make it behave like a liquid: no collision, replaceable, broken by pistons, no
     * drops.
     */
    public static final DeferredBlock<WaveWaterBlock> WAVE_WATER_BLOCK =
            BLOCKS.registerBlock("wave_water", props -> new WaveWaterBlock(
                    ModFluidsNeo.WAVE_WATER_SOURCE.get(),
                    props.noCollision()
                            .replaceable()
                            .liquid()
                            .pushReaction(PushReaction.DESTROY)
                            .noLootTable()
                            .strength(100.0f)
            ));

    /**
     * Must be called on the mod event bus during mod setup, or the block is never registered.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
