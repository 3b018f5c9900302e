// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.block.entity;

/** A block's stored data; the stand-in level keeps none. */
public abstract class BlockEntity {
}
