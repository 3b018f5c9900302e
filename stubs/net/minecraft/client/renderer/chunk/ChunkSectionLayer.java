// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID,
    TRANSLUCENT
}
