// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level;

/** A level as fluids read it. */
public interface LevelReader extends BlockGetter {
}
