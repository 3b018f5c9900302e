// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface GuiLayer {
    void render(GuiGraphicsExtractor graphics, DeltaTracker delta);
}
