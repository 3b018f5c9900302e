// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    BLOCK,
    TOOT_HORN
}
