/*
 * Gives each game registry one Forge deferred register under the surfboard namespace, so shared
 * content code can register entries without knowing the loader, then attaches the collected
 * registers to the mod bus.
 */
package com.milelor.surfboard.forge;

import com.milelor.surfboard.registry.Registrar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;

/** Collects Surf Mod Forge deferred registers so they can be attached to the mod bus. */
final class ForgeRegistrar implements Registrar {
    /**
     * Insertion-ordered, so registers reach the bus in the order their registries were first
     * requested.
     */
    private final Map<ResourceKey<?>, DeferredRegister<?>> registers = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry,
            String name, Supplier<T> factory) {
        // The unchecked cast holds because each key maps only to the register created for that
        // same registry.
        DeferredRegister<R> register = (DeferredRegister<R>) this.registers.computeIfAbsent(registry,
                key -> DeferredRegister.create(registry, "surfboard"));
        return register.register(name, factory);
    }

    /**
     * Attaches only the registers already in the map, so any register call made after this one
     * never reaches the bus.
     */
    void registerAll(BusGroup bus) {
        this.registers.values().forEach(register -> register.register(bus));
    }

}
