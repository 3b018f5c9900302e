// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An effect on an entity for a number of ticks. */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0, false, true, true);
    }

    /** The three display flags only change how the effect is shown; nothing is shown here. */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /** Counts down one tick; false once it has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
