// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.renderstate;

import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
}
