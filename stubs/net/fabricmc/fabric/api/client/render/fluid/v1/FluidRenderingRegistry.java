// Stand-in for the host (Fabric API): only what Surf's Up calls.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Keeps each fluid's model and the blocks drawn as transparent. */
public final class FluidRenderingRegistry {
    public static final Map<Fluid, FluidModel.Unbaked> MODELS = new HashMap<>();
    public static final Set<Block> TRANSPARENT = new HashSet<>();

    private FluidRenderingRegistry() {}

    public static void register(Fluid still, Fluid flowing, FluidModel.Unbaked model) {
        MODELS.put(still, model);
        MODELS.put(flowing, model);
    }

    public static void setBlockTransparency(Block block, boolean transparent) {
        if (transparent) TRANSPARENT.add(block);
        else TRANSPARENT.remove(block);
    }
}
