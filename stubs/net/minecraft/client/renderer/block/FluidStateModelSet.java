// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** The baked model of each fluid. */
public class FluidStateModelSet {
    private final Map<Fluid, FluidModel> models = new HashMap<>();

    public void register(Fluid fluid, FluidModel model) {
        this.models.put(fluid, model);
    }

    public FluidModel get(FluidState state) {
        return this.models.get(state.getType());
    }
}
