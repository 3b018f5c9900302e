// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Posted once while the client builds its HUD layers. */
public final class AddGuiOverlayLayersEvent {
    public static final EventBus<AddGuiOverlayLayersEvent> BUS = EventBus.create(AddGuiOverlayLayersEvent.class);

    private final ForgeLayeredDraw layeredDraw;

    public AddGuiOverlayLayersEvent(ForgeLayeredDraw layeredDraw) {
        this.layeredDraw = layeredDraw;
    }

    public ForgeLayeredDraw getLayeredDraw() {
        return layeredDraw;
    }
}
