// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One layer of the in-game HUD. */
@FunctionalInterface
public interface ForgeLayer {
    void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
