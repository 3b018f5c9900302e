package com.milelor.surfboard.client.sound;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveMath;
import com.milelor.surfboard.wave.WaveParams;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** The wave's looping roar, LINEAR-attenuated, placed at the point of the wave nearest the listener. */
public class WaveSoundInstance extends AbstractTickableSoundInstance {
    private final SurfWaveEntity wave;
    // Reused each tick to avoid allocating a new slice.
    private final WaveMath.Slice slice = new WaveMath.Slice();
    private float smoothedVolume;

    public WaveSoundInstance(SurfWaveEntity wave) {
        super(SurfSounds.WAVE_ROAR.get(), SoundSource.AMBIENT, RandomSource.create());
        this.wave = wave;
        this.looping = true;
        this.delay = 0;
        this.volume = 0.01F;
        this.attenuation = SoundInstance.Attenuation.LINEAR;
        // Taller waves get a lower pitch.
        WaveParams p = wave.params();
        // For example, height 10 gives 0.95 − 0.35 = 0.6. Heights above about 12.9 pin at 0.5.
        this.pitch = Mth.clamp(0.95F - p.height() * 0.035F, 0.5F, 1.0F);
        this.x = wave.getX();
        this.y = wave.getY();
        this.z = wave.getZ();
    }

    @Override
    public void tick() {
        // A removed wave stops the roar at once, without smoothing.
        if (wave.isRemoved()) {
            stop();
            return;
        }
        // Project the camera onto the wave's crest line and sample the wave at that point.
        Vec3 listener = Minecraft.getInstance().gameRenderer.mainCamera().position();
        WaveParams p = wave.params();
        float age = wave.age(0);
        double cx = wave.crestX(age), cz = wave.crestZ(age);
        double relX = listener.x - cx, relZ = listener.z - cz;
        // v is the listener's offset along the crest. It is clamped to 90% of the half length so
        // the source never sits past the wave's ends.
        float v = (float) (relX * wave.rightX() + relZ * wave.rightZ());
        float half = p.halfLength();
        v = Mth.clamp(v, -half * 0.9F, half * 0.9F);
        // sliceAt fills the reused slice rather than allocating one.
        WaveMath.Slice s = wave.sliceAt(age, v, slice);
        // Lift the source with the face height and push it forward by part of it.
        x = cx + wave.rightX() * v + wave.dirX() * s.h * 0.4F;
        y = wave.baseY() + s.h * 0.6F;
        z = cz + wave.rightZ() * v + wave.dirZ() * s.h * 0.4F;
        // Louder with face height and churn, scaled by the wave volume setting.
        float churn = Math.max(s.collapse, s.spill);
        // With h = 4.5, no churn gives (0.12 + 1) × 0.55 ≈ 0.62, and full churn gives 1.12 × 1.45
        // ≈ 1.62.
        float target = (0.12F + s.h / 4.5F) * (0.55F + 0.9F * churn);
        target = Mth.clamp(target, 0, 3.2F) * (float) SurfConfig.VALUES.waveVolume;
        // Exponential smoothing so the volume doesn't jump between ticks.
        smoothedVolume += (target - smoothedVolume) * 0.08F;
        volume = Math.max(0.001F, smoothedVolume);
    }

    /**
     * The sound counts as finished only after stop() has been called.
     */
    @Override public boolean finished() {
        return isStopped();
    }
}
