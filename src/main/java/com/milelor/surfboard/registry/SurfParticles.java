package com.milelor.surfboard.registry;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

/**
 * The mod's particle types, registered loader-neutrally through the {@link Registrar} abstraction.
 */
public final class SurfParticles {

    /**
     * Static holder only; never instantiated.
     */
    private SurfParticles() {}

    public static Supplier<SimpleParticleType> SEA_SPRAY;
    public static Supplier<SimpleParticleType> FOAM;
    public static Supplier<SimpleParticleType> DROPLET;
    public static Supplier<SimpleParticleType> GLOW_MOTE;
    public static Supplier<SimpleParticleType> EMBER;
    public static Supplier<SimpleParticleType> RAINBOW;

    /** The concrete particle type class registered for each particle. */
    public static final class Type extends SimpleParticleType {
        public Type(boolean forceAlwaysRender) {
            super(forceAlwaysRender);
        }
    }

    /**
     * alwaysShow is handed to the particle type's constructor. The method reference converts
     * Supplier<Type> to Supplier<SimpleParticleType>, which generics don't allow directly.
     */
    private static Supplier<SimpleParticleType> particle(Registrar r, String name, boolean alwaysShow) {
        Supplier<Type> t = r.register(Registries.PARTICLE_TYPE, name, () -> new Type(alwaysShow));
        // Adapt to the wider supplier type.
        return t::get;
    }

    /**
     * Called from SurfContent.register, ahead of the rest of the content.
     */
    static void register(Registrar r) {
        // The sea spray is always shown; the rest follow the normal particle limits.
        SEA_SPRAY = particle(r, "sea_spray", true);
        FOAM = particle(r, "foam", false);
        DROPLET = particle(r, "droplet", false);
        GLOW_MOTE = particle(r, "glow_mote", false);
        EMBER = particle(r, "ember", false);
        RAINBOW = particle(r, "rainbow", false);
    }
}
