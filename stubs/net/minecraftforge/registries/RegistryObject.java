// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

/** A registry entry that is filled in when its DeferredRegister hears the RegisterEvent. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<?> key;
    private T value;

    RegistryObject(ResourceKey<?> key) {
        this.key = key;
    }

    ResourceKey<?> key() {
        return key;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + key);
        }
        return value;
    }
}
