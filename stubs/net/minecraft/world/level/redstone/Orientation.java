// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.redstone;

/** The direction of a redstone update; the host passes none here. */
public final class Orientation {
    private Orientation() {}
}
