// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;
import org.jspecify.annotations.Nullable;

/** The open screen (at a 480 by 270 GUI size) and the HUD's hidden flag. */
public class Gui {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    public final Hud hud = new Hud();
    public @Nullable Screen screen;

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }

    public static class Hud {
        public boolean hidden;

        public boolean isHidden() {
            return hidden;
        }
    }
}
