package com.milelor.surfboard.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** The surfer's handbook. Using it opens the handbook screen on the client. */
public class HandbookItem extends Item {
    /** Opens the handbook; set by the client on start-up, null on a dedicated server. */
    public static Runnable clientOpen;

    public HandbookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (level.isClientSide() && clientOpen != null) clientOpen.run();
        return InteractionResult.SUCCESS;
    }
}
