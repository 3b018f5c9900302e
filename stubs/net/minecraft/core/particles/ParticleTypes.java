// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType BUBBLE = register("bubble");
    public static final SimpleParticleType BUBBLE_COLUMN_UP = register("bubble_column_up");
    public static final SimpleParticleType BUBBLE_POP = register("bubble_pop");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType GUST = register("gust");
    public static final SimpleParticleType LAVA = register("lava");
    public static final SimpleParticleType RAIN = register("rain");
    public static final SimpleParticleType SPLASH = register("splash");

    private ParticleTypes() {}

    private static SimpleParticleType register(String name) {
        // Every type here gets overrideLimiter false, and this stub's ParticleType drops the flag,
        // which Minecraft's keeps.
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), new SimpleParticleType(false));
    }
}
