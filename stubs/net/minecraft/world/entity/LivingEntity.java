// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An entity with a body: effects, items in hand, gliding, and (when this side runs it) plain fall and drag. */
public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private boolean fallFlying;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        activeEffects.values().removeIf(effect -> !effect.tick());
        if (useItemRemaining > 0 && --useItemRemaining == 0) {
            // Reaching zero here only drops the item in use, unlike Minecraft, where the countdown
            // ending completes the use and lets the item finish its effect.
            useItem = ItemStack.EMPTY;
        }
        if (!isPassenger() && isLocalInstanceAuthoritative()) {
            travel();
        }
    }

    /** Gravity and drag, then a move; water slows and lightens. */
    protected void travel() {
        boolean water = isInWater();
        Vec3 v = getDeltaMovement();
        move(MoverType.SELF, v);
        v = getDeltaMovement();
        // Horizontal drag in this stub is a fixed 0.91 on land, unlike Minecraft, which also
        // scales it by the friction of the block underfoot.
        double drag = water ? 0.8 : 0.91;
        setDeltaMovement(v.x * drag, (v.y - (water ? 0.02 : 0.08)) * (water ? 0.8 : 0.98), v.z * drag);
    }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null && !level().isClientSide()) {
            setPos(vehicle.getDismountLocationForPassenger(this));
        }
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // There is no canBeAffected check and no effect-added callback here, unlike Minecraft.
        if (old == null || effect.getDuration() > old.getDuration() || effect.getAmplifier() > old.getAmplifier()) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return false;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    // ---- gliding ----

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void startFallFlying() {
        fallFlying = true;
    }

    public void stopFallFlying() {
        fallFlying = false;
    }

    // ---- items ----

    public ItemStack getItemInHand(InteractionHand hand) {
        // Every hand is empty in this stub, unlike Minecraft, which returns the item equipped in
        // that hand; Player overrides this.
        return ItemStack.EMPTY;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration(this);
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

}
