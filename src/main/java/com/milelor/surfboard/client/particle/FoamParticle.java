/*
 * Client particle for a foam patch on the water surface: the provider builds one per request, and
 * the constructor picks a random size, opacity and spin. No gravity and no collision keep it at
 * its spawn height, while friction 0.90 damps its drift. After that, tick and getQuadSize scale
 * the stored bases by the fraction of life spent: opacity holds until halfway and then falls to
 * zero, and the drawn size grows linearly with age.
 */
package com.milelor.surfboard.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Foam patch: floats on the surface without sinking, spreads a little and fades out.
 */
public class FoamParticle extends SingleQuadParticle {

    /**
     * Size and opacity picked at spawn; the current values are always derived from these, so
     * growth and fading never compound tick on tick.
     */
    private final float baseSize;
    private final float baseAlpha;

    protected FoamParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                           SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz, sprites.get(level.getRandom()));
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.friction = 0.90f;
        this.gravity = 0f;       // floats
        this.hasPhysics = false;
        // Lifetime is 40 to 79 ticks.
        this.lifetime = 40 + random.nextInt(40);
        this.baseSize = 0.35f + random.nextFloat() * 0.35f;
        this.quadSize = this.baseSize;
        this.baseAlpha = 0.6f + random.nextFloat() * 0.25f;
        this.setColor(0.95f, 0.97f, 1.0f);
        this.alpha = this.baseAlpha;
        this.roll = random.nextFloat() * Mth.TWO_PI;
        // Matching the previous roll keeps the first frame from interpolating a spin between zero
        // and the random angle.
        this.oRoll = this.roll;
    }

    @Override
    public void tick() {
        super.tick();
        // Example: lifetime 60 and age 45 give life 0.75, so 2 - 1.5 = 0.5 and the patch shows
        // half its base opacity; before age 30 the clamp holds it at full.
        float life = this.age / (float) this.lifetime;
        // Fades out over the second half of its life.
        this.alpha = this.baseAlpha * Mth.clamp(2f - life * 2f, 0f, 1f);
    }

    public float getQuadSize(float partialTick) {
        // The partial tick makes the growth smooth between ticks; at age 20 of 40 the patch draws
        // at 1.25 times baseSize.
        float life = Mth.clamp((this.age + partialTick) / this.lifetime, 0f, 1f);
        // Spreads to 1.5 times its size.
        return baseSize * (1f + 0.5f * life);
    }

    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double dx, double dy, double dz, RandomSource random) {
            return new FoamParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
