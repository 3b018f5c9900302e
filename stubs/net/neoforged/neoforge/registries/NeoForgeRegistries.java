// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    /** NeoForge's own registry; the host posts its RegisterEvent after the vanilla ones. */
    public static final Registry<FluidType> FLUID_TYPES = new Registry<>(Keys.FLUID_TYPES, null);

    private NeoForgeRegistries() {}

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "fluid_type"));

        private Keys() {}
    }
}
