// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.block;

/** A block's sounds; nothing is played for blocks here. */
public final class SoundType {
    public static final SoundType METAL = new SoundType();

    private SoundType() {}
}
