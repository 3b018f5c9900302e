// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Draws a fluid block's top surface with its model's still sprite and tint. */
public class FluidRenderer {
    private final FluidStateModelSet fluidModels;

    public FluidRenderer(FluidStateModelSet fluidModels) {
        this.fluidModels = fluidModels;
    }

    public static boolean shouldRenderFace(FluidState fluid, BlockState block, Direction direction, FluidState neighbor) {
        // Only the neighbouring fluid is compared; Minecraft also hides faces occluded by solid
        // neighbouring blocks.
        return !neighbor.getType().isSame(fluid.getType());
    }

    public void tesselate(BlockAndTintGetter level, BlockPos pos, Output output, BlockState blockState, FluidState fluidState) {
        FluidModel model = this.fluidModels.get(fluidState);
        BlockPos above = pos.relative(Direction.UP);
        if (model == null || !shouldRenderFace(fluidState, blockState, Direction.UP, level.getBlockState(above).getFluidState())) return;
        VertexConsumer buffer = output.getBuilder(model.layer());
        PoseStack.Pose pose = new PoseStack().last();
        // One flat height for all four corners; Minecraft averages corner heights and also draws
        // sides and bottom.
        float h = fluidState.getHeight(level, pos);
        float u0 = model.stillSprite().getU0(), u1 = model.stillSprite().getU1();
        float v0 = model.stillSprite().getV0(), v1 = model.stillSprite().getV1();
        int color = model.tintSource().color(blockState);
        float[][] corners = {{0, 0, u0, v0}, {0, 1, u0, v1}, {1, 1, u1, v1}, {1, 0, u1, v0}};
        for (float[] c : corners) {
            buffer.addVertex(pose, pos.getX() + c[0], pos.getY() + h, pos.getZ() + c[1]).setColor(color).setUv(c[2], c[3])
                    .setNormal(pose, 0f, 1f, 0f);
        }
    }

    public interface Output {
        VertexConsumer getBuilder(ChunkSectionLayer layer);
    }
}
