// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.material;

/** A block's colour on maps; no maps are drawn here. */
public final class MapColor {
    public static final MapColor WATER = new MapColor();
    public static final MapColor DIAMOND = new MapColor();

    private MapColor() {}
}
