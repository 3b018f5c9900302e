// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** The HUD's layers by id, drawn in the order they were added (later ones on top). */
public final class ForgeLayeredDraw {
    public final Map<Identifier, ForgeLayer> layers = new LinkedHashMap<>();

    public ForgeLayeredDraw add(Identifier id, ForgeLayer layer) {
        layers.put(id, layer);
        return this;
    }
}
