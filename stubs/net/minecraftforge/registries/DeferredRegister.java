// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/** Collects entries and registers them, in order, when the mod bus group posts the RegisterEvent of its registry. */
public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> object = new RegistryObject<>(
                ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modid, name)));
        // Forge throws on a duplicate name or a call after the RegisterEvent; this stub accepts
        // both.
        entries.put(object, sup);
        return object;
    }

    public void register(BusGroup modBusGroup) {
        // A second call adds a second listener here; Forge throws instead.
        RegisterEvent.getBus(modBusGroup).addListener(this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        Registry<T> registry = event.getRegistry(registryKey);
        if (registry == null) {
            return;
        }
        entries.forEach((object, sup) -> {
            RegistryObject<T> entry = (RegistryObject<T>) object;
            T value = sup.get();
            Registry.register(registry, (ResourceKey<T>) entry.key(), value);
            entry.bind(value);
        });
    }
}
