/*
 * Registers the surfboard entity type through a deferred register that the mod bus fills during
 * entity type registration. The builder runs only then, so SurfboardEntity is not touched at class
 * load.
 */
package com.milelor.surfboard.neoforge.init;

import com.milelor.surfboard.entity.SurfboardEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntitiesNeo {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "surfboard");

    /**
     * The hitbox is 0.6 wide and 0.3 tall. Position updates go to tracking clients every 3 ticks
     * within the given tracking range. The key passed to build repeats the registered id
     * "surfboard:surfboard", so the type's key matches its registry entry.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SurfboardEntity>> SURFBOARD =
            ENTITY_TYPES.register("surfboard", () -> EntityType.Builder
                    .<SurfboardEntity>of(SurfboardEntity::new, MobCategory.MISC)
                    .sized(0.6f, 0.3f)
                    .clientTrackingRange(64)
                    .updateInterval(3)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            Identifier.fromNamespaceAndPath("surfboard", "surfboard"))));

    /**
     * Must be called on the mod event bus during mod setup, or the type is never registered.
     */
    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
