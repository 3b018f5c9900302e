// Stand-in for the host (Minecraft): only what Surf's Up calls.
package com.mojang.blaze3d.platform;

/** The game window. There is no real window here, so its GLFW handle is 0 (none). */
public final class Window {
    public long handle() {
        return 0L;
    }
}
