// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level;

/** A level as fluids change it. */
public interface LevelAccessor extends LevelReader {
}
