// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends Block {
    public FlowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
