// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Finds a registry by its key. */
public interface RegistryAccess {
    <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    /** Looks registries up in a registry of registries (e.g. BuiltInRegistries.REGISTRY). */
    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
                return (Registry<E>) registries.getOptional(key.identifier())
                        .orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
            }
        };
    }
}
