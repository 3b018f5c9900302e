/*
 * Client particle for a water droplet: the provider builds one per spawn request at the requested
 * position and velocity, and the constructor fixes its physics and look. Gravity 0.9 with
 * collision makes it drop and stop on blocks, and friction 0.98 slows it each tick. It lives 12 to
 * 23 ticks as a pale blue quad 0.04 to 0.08 across, drawn in the translucent layer so its 0.85
 * opacity shows.
 */
package com.milelor.surfboard.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Water droplet: a small quad flicked off the board that falls under gravity.
 */
public class DropletParticle extends SingleQuadParticle {

    protected DropletParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                              SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz, sprites.get(level.getRandom()));
        // The base constructor spreads the given velocity at random, so the three speeds are set
        // again to make the droplet leave exactly along dx, dy, dz.
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.friction = 0.98f;
        this.gravity = 0.9f;     // falls like rain
        this.hasPhysics = true;
        // Lifetime is 12 to 23 ticks.
        this.lifetime = 12 + random.nextInt(12);
        this.quadSize = 0.04f + random.nextFloat() * 0.04f;
        this.setColor(0.80f, 0.90f, 1.0f);
        this.alpha = 0.85f;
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
            return new DropletParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
