// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** Packed (u 0, v 10): no hurt or white flash. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
