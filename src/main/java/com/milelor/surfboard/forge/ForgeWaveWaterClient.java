/*
 * Registers Forge's client-side fluid extensions for the wave fluid, so it renders with the
 * vanilla water still, flowing and overlay textures. The tint follows the biome-averaged water
 * colour at each position, with a fixed colour when no position is given. initializeClient hands a
 * single anonymous extensions object to the consumer that Forge supplies.
 */
package com.milelor.surfboard.forge;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * Forge client fluid extensions for the wave fluid — it draws with the plain water textures,
 * tinted by the biome water colour.
 */
final class ForgeWaveWaterClient {

    private ForgeWaveWaterClient() {
    }

    private static final ResourceLocation STILL = new ResourceLocation("block/water_still");
    private static final ResourceLocation FLOWING = new ResourceLocation("block/water_flow");
    private static final ResourceLocation OVERLAY = new ResourceLocation("block/water_overlay");
    /**
     * Opaque ARGB tint returned by the position-free getTintColor overload.
     */
    private static final int DEFAULT_WATER = 0xFF3F76E4;

    static void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return STILL;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return FLOWING;
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return OVERLAY;
            }

            @Override
            public int getTintColor(FluidState state, BlockAndTintGetter view, BlockPos pos) {
                // The biome colour carries RGB only, so OR-ing in 0xFF000000 forces full alpha;
                // 0x3F76E4 becomes 0xFF3F76E4.
                return 0xFF000000 | BiomeColors.getAverageWaterColor(view, pos);
            }

            @Override
            public int getTintColor() {
                return DEFAULT_WATER;
            }
        });
    }
}
