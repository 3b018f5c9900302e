/*
 * Deferred entity type register with one entry, the surfboard, under the SurfMod.MOD_ID namespace.
 */
package com.milelor.surfboard.init;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.entity.SurfboardEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, SurfMod.MOD_ID);

    /**
     * The hitbox is 0.6 blocks wide and 0.3 high; clients within 64 chunks track it, and the
     * server sends position updates every 3 ticks. The ResourceKey passed to build names the same
     * id, surfboard, as the register entry.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SurfboardEntity>> SURFBOARD =
            ENTITY_TYPES.register("surfboard",
                    () -> EntityType.Builder.<SurfboardEntity>of(SurfboardEntity::new, MobCategory.MISC)
                            .sized(0.6f, 0.3f)
                            .clientTrackingRange(64)
                            .updateInterval(3)
                            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(SurfMod.MOD_ID, "surfboard")))
            );

    /**
     * Attaches the register to the bus; until this runs and registration fires, SURFBOARD holds no
     * value to get.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
