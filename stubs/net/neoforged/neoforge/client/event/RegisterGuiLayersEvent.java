// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/** Posted on the mod bus; the HUD layers in drawing order (bottom first), starting with the vanilla ones. */
public class RegisterGuiLayersEvent extends Event {
    public final List<Identifier> order = new ArrayList<>(List.of(VanillaGuiLayers.CHAT));
    public final Map<Identifier, GuiLayer> layers = new HashMap<>();

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        order.add(order.indexOf(other) + 1, id);
        layers.put(id, layer);
    }
}
