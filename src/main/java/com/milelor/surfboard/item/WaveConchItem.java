/*
 * Right-clicking summons one wave of the conch's fixed type next to the player on the server,
 * announces it, and starts a cooldown that is tripled for giant waves. The tooltip shows the
 * wave's name in its rarity colour, its description and height, and notes for barreling and lava
 * waves.
 */
package com.milelor.surfboard.item;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveType;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** A conch that summons one wave of its type. */
public class WaveConchItem extends Item {
    /**
     * Set once in the constructor; it decides which wave is summoned and what the tooltip shows.
     */
    private final WaveType wave;

    public WaveConchItem(Item.Properties properties, WaveType wave) {
        super(properties);
        this.wave = wave;
    }

    public WaveType wave() {
        return wave;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client skips this block, starts the horn animation and returns CONSUME, since only
        // the server knows whether a wave appeared.
        if (level instanceof ServerLevel serverLevel) {
            SurfWaveEntity spawned = WaveActions.summon(serverLevel, player, wave, 1.0f, 110);
            // A null result means no wave was spawned, so the player is told there is no water and
            // no cooldown is spent.
            if (spawned == null) {
                WaveActions.noWater(player);
                return InteractionResult.FAIL;
            }
            // The last argument tells the announcement whether the player is riding something.
            WaveActions.announce(serverLevel, player, wave, player.getVehicle() != null);
            // With the default 50 ticks, a normal wave gives 50 and a giant wave 150; a configured
            // 0 gives 0 for both.
            int cooldown = SurfConfig.VALUES.conchCooldownTicks * (wave.giant() ? 3 : 1);
            // No cooldown is added when it works out to zero.
            if (cooldown > 0) {
                player.getCooldowns().addCooldown(stack, cooldown);
            }
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 30;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.TOOT_HORN;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable(wave.translationKey()).withStyle(WaveActions.rarityColor(wave)));
        tooltip.accept(Component.translatable(wave.translationKey() + ".desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // The height is formatted with one decimal place.
        tooltip.accept(Component.translatable("tooltip.surfboard.wave_height", String.format("%.1f", wave.height))
                .withStyle(ChatFormatting.DARK_AQUA));
        if (wave.barrels()) {
            tooltip.accept(Component.translatable("tooltip.surfboard.barrels").withStyle(ChatFormatting.AQUA));
        }
        if (wave.isLava()) {
            tooltip.accept(Component.translatable("tooltip.surfboard.needs_lava").withStyle(ChatFormatting.GOLD));
        }
        tooltip.accept(Component.translatable("tooltip.surfboard.conch_use").withStyle(ChatFormatting.DARK_GRAY));
    }
}
