// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A player: inventory, abilities, item cooldowns, and the messages it was sent (kept for reading). */
public abstract class Player extends Avatar {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** Every chat and overlay message the player received, in order. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public boolean isLocalPlayer() {
        return false;
    }

    /** A player's movement runs on its own client only. */
    @Override
    public boolean isLocalInstanceAuthoritative() {
        return isLocalPlayer();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getOffhand();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            inventory.setOffhand(stack);
        }
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** Sneaking gets off the vehicle (on the server). */
    @Override
    public void rideTick() {
        if (!level().isClientSide() && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
        } else {
            super.rideTick();
        }
    }

    /** The host's interaction with an entity (right click). */
    public InteractionResult interactOn(Entity entity, InteractionHand hand, Vec3 location) {
        return entity.interact(this, hand, location);
    }

    /** The host's attack on an entity (left click); damage is dealt on the server. */
    public void attack(Entity target) {
        if (level() instanceof ServerLevel serverLevel && target.isAttackable()) {
            target.hurtServer(serverLevel, new DamageSource(this), 1.0F);
        }
    }
}
