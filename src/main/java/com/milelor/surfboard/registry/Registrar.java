package com.milelor.surfboard.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/**
 * A small deferred-registration abstraction, implemented once per loader. Callers get back a
 * {@link Supplier} handing out the registered object.
 */
public interface Registrar {

    /** Registers {@code factory.get()} under {@code id} in {@code registry} and returns a supplier of it. */
    <R, T extends R> Supplier<T> register(ResourceKey<? extends Registry<R>> registry, String id,
                                          Supplier<T> factory);
}
