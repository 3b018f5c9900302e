// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

/** Posted on the mod bus; keeps the client extensions of each fluid type. */
public class RegisterClientExtensionsEvent extends Event {
    public final Map<FluidType, IClientFluidTypeExtensions> fluidTypes = new HashMap<>();

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) {
            fluidTypes.put(type, extensions);
        }
    }
}
