/*
 * A sea spray particle whose alpha, roll and size change over its lifetime. The constructor
 * randomises size, opacity, tint and starting roll. tick recomputes alpha from age and camera
 * distance and advances the roll. getQuadSize makes the puff swell as it ages. Provider builds one
 * particle per spawn from its sprite set.
 */
package com.milelor.surfboard.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Sea spray puff: a slowly rolling billboard that fades with age and near the camera,
 * and grows as it dissipates.
 */
public class SprayParticle extends SingleQuadParticle {

    private final float baseSize;
    private final float baseAlpha;

    protected SprayParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                            SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz, sprites.get(level.getRandom()));
        // The spawn velocity is assigned as given, so the spray follows the emitter's dx, dy and
        // dz.
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.friction = 0.93f;
        this.gravity = 0.035f;   // gentle sink
        this.hasPhysics = false; // no block collision
        // Lifetime falls between 22 and 47 ticks.
        this.lifetime = 22 + random.nextInt(26);
        this.baseSize = 0.28f + random.nextFloat() * 0.55f;  // tiny droplets + larger puffs
        this.quadSize = this.baseSize;
        // baseAlpha falls between 0.5 and 0.8. tick scales it down rather than overwriting it, so
        // each puff keeps its own peak opacity.
        this.baseAlpha = 0.5f + random.nextFloat() * 0.3f;
        float c = 0.88f + random.nextFloat() * 0.09f;        // whites with a hint of blue
        this.setColor(c, c + 0.03f, 1.0f);
        this.alpha = this.baseAlpha;
        this.roll = random.nextFloat() * Mth.TWO_PI;
        // Matching oRoll avoids an interpolation jump from zero on the first frame.
        this.oRoll = this.roll;
    }

    @Override
    public void tick() {
        super.tick();
        float life = this.age / (float) this.lifetime;
        // Fade with age and when close to the camera.
        double cameraDist = Minecraft.getInstance().gameRenderer.mainCamera().position().distanceTo(new Vec3(x, y, z));
        // Distance maps to an opacity factor. At 1.525 blocks or closer it is 0.15, at 4.5 blocks
        // or more it is 1, and at 2.75 blocks it is 0.5.
        float near = (float) Mth.clamp((cameraDist - 1.0) / 3.5, 0.15, 1.0);
        this.alpha = this.baseAlpha * (1f - life * life) * near;
        // The previous roll is stored before advancing 0.02 radians, so rendering can interpolate
        // between ticks.
        this.oRoll = this.roll;
        this.roll += 0.02f;
    }

    public float getQuadSize(float partialTick) {
        float life = Mth.clamp((this.age + partialTick) / this.lifetime, 0f, 1f);
        // Grows with the square root of age as the puff dissipates.
        return baseSize * (0.55f + 1.6f * Mth.sqrt(life));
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
            return new SprayParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
