/*
 * Adapts the common registration interface to NeoForge by lazily creating one deferred register
 * per registry key under the "surfboard" namespace and returning its holders as suppliers.
 * registerAll must then attach every collected register to the mod event bus.
 */
package com.milelor.surfboard.neoforge;

import com.milelor.surfboard.registry.Registrar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Bridges the common {@link Registrar} to NeoForge's per-registry {@link DeferredRegister}s. */
final class NeoForgeRegistrar implements Registrar {
    /**
     * LinkedHashMap keeps registers in first-use order, so registerAll attaches them in the order
     * their registries were first requested.
     */
    private final Map<ResourceKey<?>, DeferredRegister<?>> registers = new LinkedHashMap<>();

    @Override
    public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry, String name,
            Supplier<T> factory) {
        // The cast is needed because the map erases each register's element type; the registry key
        // passed in fixes it to R.
        @SuppressWarnings("unchecked")
        DeferredRegister<R> register = (DeferredRegister<R>) registers.computeIfAbsent(registry,
                key -> DeferredRegister.create((ResourceKey) key, "surfboard"));
        return register.register(name, factory);
    }

    /**
     * Must run after all register calls, since a register created later would never be attached to
     * the bus.
     */
    void registerAll(IEventBus modBus) {
        registers.values().forEach(register -> register.register(modBus));
    }
}
