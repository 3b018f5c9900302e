// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

/** A block view that rendering reads blocks (and their tints) from. */
public interface BlockAndTintGetter extends BlockGetter {
}
