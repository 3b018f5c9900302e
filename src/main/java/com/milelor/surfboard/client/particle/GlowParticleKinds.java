/*
 * Provides three full-bright, translucent particle kinds that share one particle class and differ
 * only by a Kind value. Provider passes its sprite set and kind into each new GlowParticle. The
 * constructor sets per-kind friction, gravity, lifetime, size and colour. tick then updates alpha
 * every tick, cycles hue for rainbow sparks and cools embers toward red. Size shrinks over the
 * particle's life.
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
 * Full-bright particle variants: glow motes, embers and rainbow sparks, each with its own animation.
 */
public final class GlowParticleKinds {

    private GlowParticleKinds() {}

    public enum Kind { GLOW, EMBER, RAINBOW }

    /**
     * One Provider class serves all three kinds. The kind is fixed at construction and copied into
     * every particle it creates.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Kind kind;

        public Provider(SpriteSet sprites, Kind kind) {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double dx, double dy, double dz, RandomSource random) {
            return new GlowParticle(level, x, y, z, dx, dy, dz, sprites, kind);
        }
    }

    public static class GlowParticle extends SingleQuadParticle {
        private final Kind kind;
        private final float baseSize;
        private final float hueOffset;

        protected GlowParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                               SpriteSet sprites, Kind kind) {
            // A random sprite is chosen once, so the particle does not animate through the sprite
            // set.
            super(level, x, y, z, dx, dy, dz, sprites.get(level.getRandom()));
            this.kind = kind;
            // Assigns the spawn velocity directly, so motion follows the given dx, dy and dz.
            this.xd = dx;
            this.yd = dy;
            this.zd = dz;
            this.hasPhysics = false;
            // hueOffset is drawn for every kind but read only by RAINBOW, where it desynchronises
            // the colour cycles of neighbouring sparks.
            this.hueOffset = random.nextFloat();

            switch (kind) {
                case GLOW -> {
                    this.friction = 0.94f;
                    // Negative gravity makes glow motes drift slowly upward.
                    this.gravity = -0.004f;
                    this.lifetime = 40 + random.nextInt(40);
                    this.baseSize = 0.05f + random.nextFloat() * 0.09f;
                    this.setColor(0.30f, 1.00f, 0.90f);
                }
                case EMBER -> {
                    this.friction = 0.95f;
                    this.gravity = 0.04f;
                    this.lifetime = 24 + random.nextInt(24);
                    this.baseSize = 0.05f + random.nextFloat() * 0.07f;
                    this.setColor(1.0f, 0.60f + random.nextFloat() * 0.3f, 0.15f);
                }
                // This branch covers RAINBOW. Its white base colour is replaced on the first tick.
                default -> {
                    this.friction = 0.92f;
                    this.gravity = 0.01f;
                    this.lifetime = 26 + random.nextInt(20);
                    this.baseSize = 0.06f + random.nextFloat() * 0.08f;
                    this.setColor(1.0f, 1.0f, 1.0f);
                }
            }
            this.quadSize = baseSize;
        }

        @Override
        public void tick() {
            super.tick();
            float life = this.age / (float) this.lifetime;
            this.alpha = switch (kind) {
                // The flicker multiplier ranges from 0.2 to 1.0 and is scaled down linearly as
                // life runs out.
                case GLOW -> (0.6f + 0.4f * Mth.sin(age * 0.5f)) * (1f - life);
                case EMBER -> 1f - life * life;
                case RAINBOW -> 1f - life * life;
            };
            if (kind == Kind.RAINBOW) {
                int rgb = Mth.hsvToRgb((hueOffset + age * 0.03f) % 1f, 0.75f, 1f);
                // Unpacks the packed RGB int into the 0–1 channel floats that setColor expects.
                this.setColor(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
            } else if (kind == Kind.EMBER) {
                // The green channel drops 0.01 per tick to a floor of 0.2, shifting embers from
                // orange toward red as they age.
                this.gCol = Math.max(0.2f, this.gCol - 0.01f);
            }
        }

        public float getQuadSize(float partialTick) {
            // The quad shrinks to 40% of baseSize at the end of life. The clamp keeps the size
            // from going below that past the lifetime.
            float life = Mth.clamp((this.age + partialTick) / this.lifetime, 0f, 1f);
            return baseSize * (1f - 0.6f * life);
        }

        protected int getLightCoords(float partialTick) {
            // Packed light value at maximum block and sky light, so the particle ignores world
            // lighting.
            return 0xF000F0;
        }

        protected Layer getLayer() {
            return Layer.TRANSLUCENT;
        }
    }
}
