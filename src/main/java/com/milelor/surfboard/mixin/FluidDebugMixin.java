/*
 * Logs once per run how the fluid renderer sees the first wave water fluid it tesselates. A HEAD
 * injection into FluidRenderer.tesselate uses the shadowed fluidModels set to fetch this fluid's
 * FluidModel. It prints that model's layer, whether each of the six faces would render, the
 * colours from the block tint source and from a fluid tint source found by reflection, and the
 * vertex consumer for that layer. It then prints vanilla water's model and tint for comparison and
 * sets the static logged flag, so later calls return at once.
 */
package com.milelor.surfboard.mixin;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Method;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidRenderer;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Debug mixin -- injects into FluidRenderer.tesselate() to log the FluidModel,
 * face visibility, tint and VertexConsumer info once for wave water.
 */
@Mixin(FluidRenderer.class)
public class FluidDebugMixin {

    /**
     * Shadowed renderer field mapping each FluidState to its FluidModel; both the wave water
     * lookup and the vanilla comparison read from it.
     */
    @Shadow
    private FluidStateModelSet fluidModels;

    /**
     * Static, so one flag serves every FluidRenderer; it is set only at the very end, so if
     * something outside the try blocks throws, the next wave water call runs the dump again.
     */
    private static boolean logged = false;

    /**
     * Runs at the head of tesselate and never cancels, so normal tessellation still follows every
     * call.
     */
    @Inject(method = "tesselate", at = @At("HEAD"))
    private void surfboard_debugTesselate(BlockAndTintGetter level, BlockPos pos,
            FluidRenderer.Output output, BlockState blockState, FluidState fluidState,
            CallbackInfo ci) {
        if (logged) return;

        // Only log for our wave water fluid
        if (!fluidState.getType().toString().contains("wave_water")) return;

        System.out.println("[SURFBOARD-TESS] === TESSELATE START ===");
        System.out.println("[SURFBOARD-TESS] pos=" + pos + " fluid=" + fluidState.getType());

        // Get FluidModel
        FluidModel model = fluidModels.get(fluidState);
        System.out.println("[SURFBOARD-TESS] FluidModel: " + model);
        System.out.println("[SURFBOARD-TESS] FluidModel.layer(): " + model.layer());

        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.relative(dir);
            BlockState neighborState = level.getBlockState(neighbor);
            FluidState neighborFluid = neighborState.getFluidState();
            // Only the static face test's result is printed here; nothing passed back changes what
            // tesselate draws.
            boolean shouldRender = FluidRenderer.shouldRenderFace(
                fluidState, blockState, dir, neighborFluid
            );
            System.out.println("[SURFBOARD-TESS] shouldRenderFace(" + dir + ")=" + shouldRender);
        }

        // Check tint
        BlockTintSource tintSource = model.tintSource();
        if (tintSource != null) {
            int colorDirect = tintSource.color(blockState);
            int colorInWorld = tintSource.colorInWorld(blockState, level, pos);
            System.out.println("[SURFBOARD-TESS] tintSource.color(blockState)=0x" + Integer.toHexString(colorDirect));
            System.out.println("[SURFBOARD-TESS] tintSource.colorInWorld(...)=0x" + Integer.toHexString(colorInWorld));
        }

        // Check FluidTintSource via reflection (guard against reflection errors)
        try {
            // getMethod finds public methods only; a missing fluidTintSource or any failed call
            // lands in the catch below and is printed instead of breaking the render.
            Method fluidTintSourceMethod = model.getClass().getMethod("fluidTintSource");
            Object fluidTintSource = fluidTintSourceMethod.invoke(model);
            if (fluidTintSource != null) {
                Method colorMethod = fluidTintSource.getClass()
                    .getMethod("color", FluidState.class);
                // invoke returns an Object, so the cast unboxes it; a non-Integer result throws a
                // ClassCastException that the same catch absorbs.
                int ftColor = (int) colorMethod.invoke(fluidTintSource, fluidState);
                System.out.println("[SURFBOARD-TESS] fluidTintSource.color(fluidState)=0x" + Integer.toHexString(ftColor));
                // Also try colorInWorld
                Method colorWorldMethod = fluidTintSource.getClass()
                    .getMethod("colorInWorld", FluidState.class,
                        BlockState.class,
                        BlockAndTintGetter.class,
                        BlockPos.class);
                int ftColorWorld = (int) colorWorldMethod.invoke(fluidTintSource, fluidState, blockState, level, pos);
                System.out.println("[SURFBOARD-TESS] fluidTintSource.colorInWorld(...)=0x" + Integer.toHexString(ftColorWorld));
            }
        } catch (Exception e) {
            System.out.println("[SURFBOARD-TESS] fluidTintSource check: " + e);
        }

        // Check VertexConsumer
        try {
            VertexConsumer builder = output.getBuilder(model.layer());
            // A null builder prints NULL! instead of a class name.
            System.out.println("[SURFBOARD-TESS] VertexConsumer: " +
                (builder != null ? builder.getClass().getName() : "NULL!"));
        } catch (Exception e) {
            System.out.println("[SURFBOARD-TESS] getBuilder error: " + e);
        }

        // Check vanilla for comparison
        FluidState vanillaWater = Fluids.WATER.defaultFluidState();
        // Plain water is looked up in the same model set, but the tint calls below still pass the
        // wave water blockState, level and pos, so only the tint source differs between the two
        // prints.
        FluidModel vanillaModel = fluidModels.get(vanillaWater);
        System.out.println("[SURFBOARD-TESS] VANILLA water model: " + vanillaModel);
        System.out.println("[SURFBOARD-TESS] VANILLA layer: " + vanillaModel.layer());
        BlockTintSource vanillaTint = vanillaModel.tintSource();
        if (vanillaTint != null) {
            System.out.println("[SURFBOARD-TESS] VANILLA tintSource.color=0x" + Integer.toHexString(vanillaTint.color(blockState)));
            System.out.println("[SURFBOARD-TESS] VANILLA tintSource.colorInWorld=0x" + Integer.toHexString(vanillaTint.colorInWorld(blockState, level, pos)));
        }

        System.out.println("[SURFBOARD-TESS] === TESSELATE END ===");
        // Set last, so a dump that reached the end is never printed again.
        logged = true;
    }
}
