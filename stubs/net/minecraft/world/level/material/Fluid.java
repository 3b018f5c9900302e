// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public abstract class Fluid {
    private @Nullable FluidState defaultFluidState;

    public FluidState defaultFluidState() {
        if (defaultFluidState == null) {
            defaultFluidState = new FluidState(this, this == Fluids.EMPTY ? 0 : 8, false);
        }
        return defaultFluidState;
    }

    public boolean isSame(Fluid fluid) {
        return fluid == this;
    }

    /** Tag membership through the fluid's registry entry. */
    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(this).is(tag);
    }

    public abstract boolean isSource(FluidState state);

    /** The block that holds this fluid state in the level. */
    protected abstract BlockState createLegacyState(FluidState state);

    /** Forge and NeoForge add this; each loader's fluids return their own FluidType. */
    public @Nullable Object getFluidType() {
        return null;
    }
}
