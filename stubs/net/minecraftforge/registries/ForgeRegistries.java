// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.fluids.FluidType;

public final class ForgeRegistries {
    /** Forge's own registry of fluid types; the host posts its RegisterEvent with it. */
    public static final Registry<FluidType> FLUID_TYPES = new Registry<>(Keys.FLUID_TYPES, null);

    private ForgeRegistries() {}

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("forge", "fluid_type"));

        private Keys() {}
    }
}
