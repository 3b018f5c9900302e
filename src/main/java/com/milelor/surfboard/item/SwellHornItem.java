/*
 * Right-clicking summons a random-sized set of waves around the player on the server, then shows
 * how many are coming, plays a horn sound and puts the item on cooldown. Both sides start the
 * horn-tooting use animation, which lasts 40 ticks.
 */
package com.milelor.surfboard.item;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveActions;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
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

/** Summons a set of 4 to 6 waves at once. */
public class SwellHornItem extends Item {
    public SwellHornItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server summons waves; on the client this block is skipped and use returns
        // CONSUME, so the animation starts there without knowing whether the summon worked.
        if (level instanceof ServerLevel serverLevel) {
            // nextInt(3) yields 0 to 2, so a set has 4, 5 or 6 waves.
            int n = 4 + serverLevel.getRandom().nextInt(3);
            List<SurfWaveEntity> set = WaveActions.summonSet(serverLevel, player, null, n, 1.0f, 170);
            // An empty set means nothing was summoned, so the player gets the no-water feedback
            // and no cooldown is applied.
            if (set.isEmpty()) {
                WaveActions.noWater(player);
                return InteractionResult.FAIL;
            }
            player.sendOverlayMessage(Component.translatable("message.surfboard.set_incoming", set.size())
                    .withStyle(ChatFormatting.AQUA));
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SurfSounds.TITAN_HORN.get(), SoundSource.PLAYERS, 1.2f, 0.9f);
            // Six times the conch cooldown, but never under 200 ticks: the default 50 gives 300,
            // and a configured 0 gives 200.
            player.getCooldowns().addCooldown(stack, Math.max(200, SurfConfig.VALUES.conchCooldownTicks * 6));
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 40;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.TOOT_HORN;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                 Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(
                Component.translatable("item.surfboard.swell_horn.desc").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
