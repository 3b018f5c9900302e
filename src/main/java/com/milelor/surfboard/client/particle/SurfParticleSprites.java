/*
 * Hands each of the mod's six particle types, paired with a factory that turns a SpriteSet into
 * its provider, to a caller-supplied registrar. The registrar decides how registration happens.
 * This method only supplies the pairs, and each type is fetched from SurfParticles when the call
 * runs.
 */
package com.milelor.surfboard.client.particle;

import com.milelor.surfboard.registry.SurfParticles;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** Passes each custom particle type with its provider factory to the registrar. */
public final class SurfParticleSprites {

    private SurfParticleSprites() {}

    /**
     * The call order does not matter, because each pair is independent.
     */
    public static void forEach(BiConsumer<SimpleParticleType, Function<SpriteSet, ParticleProvider<SimpleParticleType>>> registrar) {
        registrar.accept(SurfParticles.SEA_SPRAY.get(), SprayParticle.Provider::new);
        registrar.accept(SurfParticles.FOAM.get(), FoamParticle.Provider::new);
        registrar.accept(SurfParticles.DROPLET.get(), DropletParticle.Provider::new);
        // The three glow kinds reuse one provider class. A lambda fixes the Kind for each
        // registered type.
        registrar.accept(SurfParticles.GLOW_MOTE.get(),
                sprites -> new GlowParticleKinds.Provider(sprites, GlowParticleKinds.Kind.GLOW));
        registrar.accept(SurfParticles.EMBER.get(),
                sprites -> new GlowParticleKinds.Provider(sprites, GlowParticleKinds.Kind.EMBER));
        registrar.accept(SurfParticles.RAINBOW.get(),
                sprites -> new GlowParticleKinds.Provider(sprites, GlowParticleKinds.Kind.RAINBOW));
    }
}
