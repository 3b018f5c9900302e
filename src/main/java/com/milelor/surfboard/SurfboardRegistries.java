/*
 * Static supplier slots for the board entity type, items, wave water block and its source and
 * flowing fluids; they stay null until assigned, and shared code calls get() on them to reach the
 * registered objects.
 */
package com.milelor.surfboard;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/**
 * Shared registry holder. Suppliers are assigned here for shared code to use.
 */
public class SurfboardRegistries {
    /**
     * Wildcard entity type, so callers needing the concrete type must cast.
     */
    public static Supplier<EntityType<?>> SURFBOARD_ENTITY_TYPE;
    public static Supplier<Item> SURFBOARD_ITEM;
    public static Supplier<Item> DUDE2_ITEM;
    public static Supplier<Block> WAVE_WATER_BLOCK;
    public static Supplier<Fluid> WAVE_WATER_SOURCE;
    public static Supplier<Fluid> WAVE_WATER_FLOWING;
}
