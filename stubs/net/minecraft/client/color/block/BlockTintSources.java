// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.color.block;

public final class BlockTintSources {
    private BlockTintSources() {
    }

    public static BlockTintSource constant(int color) {
        return state -> color;
    }
}
