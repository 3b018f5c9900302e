// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    /** The "improved transparency" graphics setting (off by default). */
    public boolean improvedTransparency;

    public Camera mainCamera() {
        return this.mainCamera;
    }

    public boolean useImprovedTransparency() {
        return this.improvedTransparency;
    }
}
