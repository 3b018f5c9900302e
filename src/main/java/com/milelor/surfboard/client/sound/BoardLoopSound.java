/*
 * Plays a looping player-category sound that moves to the board's current coordinates each tick
 * and ramps its volume up or down by the predicate's result. It stops at once when the board is
 * removed, or when the predicate is false and the fade has reached zero.
 */
package com.milelor.surfboard.client.sound;

import com.milelor.surfboard.board.SurfboardEntity;

import java.util.function.Predicate;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A looping board sound that follows the board and fades in and out while the predicate holds. */
public class BoardLoopSound extends AbstractTickableSoundInstance {
    private final SurfboardEntity board;
    private final Predicate<SurfboardEntity> active;
    private final float maxVolume;
    private float fade;

    public BoardLoopSound(SurfboardEntity board, SoundEvent sound, Predicate<SurfboardEntity> active,
                          float maxVolume, float pitch) {
        super(sound, SoundSource.PLAYERS, RandomSource.create());
        this.board = board;
        this.active = active;
        this.maxVolume = maxVolume;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.01F;
        this.pitch = pitch;
        this.x = board.getX();
        this.y = board.getY();
        this.z = board.getZ();
    }

    @Override
    public void tick() {
        if (board.isRemoved()) {
            stop();
            return;
        }
        boolean on = active.test(board);
        // At 0.15 per tick a full fade-in takes 7 ticks (7*0.15 = 1.05, clamped to 1); fading out
        // from full at 0.1 per tick takes 10.
        fade += on ? 0.15F : -0.1F; // fades in faster than it fades out
        fade = Math.max(0, Math.min(1, fade));
        // If the predicate fails on the very first tick, fade clamps to 0 and the sound stops at
        // once. If it turns true again mid-fade-out, the volume climbs back without restarting the
        // sound.
        if (!on && fade <= 0) {
            stop();
            return;
        }
        this.volume = Math.max(0.001F, fade * maxVolume);
        this.x = board.getX();
        this.y = board.getY();
        this.z = board.getZ();
    }
}
