// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.resources.model.SpriteGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ModelEvent {
    private ModelEvent() {}

    /** Posted while models bake: mods bake their fluid models with the sprites and register them. */
    public static final class BakeFluidModels {
        public static final EventBus<BakeFluidModels> BUS = EventBus.create(BakeFluidModels.class);

        private final SpriteGetter materials;
        public final FluidStateModelSet models;

        public BakeFluidModels(SpriteGetter materials, FluidStateModelSet models) {
            this.materials = materials;
            this.models = models;
        }

        public SpriteGetter materials() {
            return materials;
        }

        public void register(Fluid fluid, FluidModel model) {
            models.register(fluid, model);
        }
    }
}
