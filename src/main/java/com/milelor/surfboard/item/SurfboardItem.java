package com.milelor.surfboard.item;

import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/** A board in item form. Used while looking at water (lava too for the magma board) it places that board. */
public class SurfboardItem extends Item {
    /** The stats the handbook shows as pips, in order. */
    public static final String[] STATS = {"speed", "acceleration", "turning", "stability", "pop"};

    private final BoardType type;

    public SurfboardItem(Item.Properties properties, BoardType type) {
        super(properties);
        this.type = type;
    }

    /** One level from 1 to 5 per stat, placing this board between the weakest and the strongest. */
    public static int[] statLevels(BoardType type) {
        int[] levels = new int[STATS.length];
        for (int i = 0; i < STATS.length; i++) {
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (BoardType t : BoardType.values()) {
                min = Math.min(min, stat(t, i));
                max = Math.max(max, stat(t, i));
            }
            levels[i] = 1 + Math.round(4 * (stat(type, i) - min) / (max - min));
        }
        return levels;
    }

    private static float stat(BoardType t, int i) {
        return switch (i) {
            case 0 -> t.topSpeed;
            case 1 -> t.accel;
            case 2 -> t.turn;
            case 3 -> t.stability;
            default -> t.pop;
        };
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // Steps along the view up to 5 blocks; the first solid block stops the search.
        for (double d = 0; d <= 5; d += 0.25) {
            BlockPos pos = BlockPos.containing(eye.add(look.scale(d)));
            FluidState fluid = level.getFluidState(pos);
            if (fluid.is(FluidTags.WATER) || type.ridesLava() && fluid.is(FluidTags.LAVA)) {
                if (!level.isClientSide()) {
                    level.addFreshEntity(SurfboardEntity.create(level, type, pos.getX() + 0.5, pos.getY() + 1.0,
                            pos.getZ() + 0.5, player.getYRot()));
                    if (!player.getAbilities().instabuild) stack.shrink(1);
                }
                return InteractionResult.SUCCESS;
            }
            if (!level.getBlockState(pos).isAir()) break;
        }
        return InteractionResult.PASS;
    }
}
