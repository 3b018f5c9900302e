/*
 * Registers each entry the moment register is called: it finds the target registry in the root
 * registry by the key's identifier, registers the factory's value under the mod's namespace, and
 * hands back a supplier of that built value.
 */
package com.milelor.surfboard.fabric;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.registry.Registrar;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** {@link Registrar} on Fabric: registers at once, in call order, into the built-in registry. */
final class FabricRegistrar implements Registrar {
    @Override
    @SuppressWarnings("unchecked")
    public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry, String id,
                                                 Supplier<T> factory) {
        Registry<R> target = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(registry.identifier());
        T value = Registry.register(target, SurfMod.id(id), factory.get());
        // The factory runs once; every get returns the same registered instance.
        return () -> value;
    }
}
