// Stand-in for the host (Fabric API): only what Surf's Up calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The attached HUD elements in order, each after the vanilla element it names. */
public final class HudElementRegistry {
    public record Entry(Identifier after, Identifier id, HudElement element) {}

    public static final List<Entry> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {}

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        ELEMENTS.add(new Entry(after, id, element));
    }

    /** Host: draws the attached elements (the vanilla ones draw nothing here). */
    public static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        for (Entry entry : ELEMENTS) entry.element().extractRenderState(graphics, delta);
    }
}
