/*
 * Builds the unbaked fluid model for wave water from the vanilla still, flowing and overlay water
 * textures, tinted with one constant colour, so its colour does not change from place to place.
 */
package com.milelor.surfboard.client.render;

import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

/** The wave-water fluid model shared by the loaders: vanilla water textures with a constant tint. */
public final class SurfFluidModels {
    private SurfFluidModels() {
    }

    public static FluidModel.Unbaked waveWater() {
        return new FluidModel.Unbaked(
                new Material(Identifier.withDefaultNamespace("block/water_still"), true),
                new Material(Identifier.withDefaultNamespace("block/water_flow"), true),
                new Material(Identifier.withDefaultNamespace("block/water_overlay"), true),
                BlockTintSources.constant(0xFF3F76E4));
    }
}
