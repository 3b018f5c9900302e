// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Makes particles through each type's provider and ticks them until they die. */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        this.providers.put(type, provider);
    }

    /** Each loader's sprite-set registration: the provider gets the particle atlas tile named after its type. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ? extends ParticleProvider<T>> factory) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        SpriteSet sprites = random -> Minecraft.getInstance().getAtlasManager().get(
                new SpriteId(Identifier.withDefaultNamespace("textures/atlas/particles.png"), id));
        register(type, factory.apply(sprites));
    }

    /** Null when the particle's type has no provider. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z,
                                                               double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) this.providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, level.getRandom());
        if (particle != null) this.particles.add(particle);
        return particle;
    }

    public void tick() {
        this.particles.removeIf(particle -> {
            particle.tick();
            return !particle.isAlive();
        });
    }
}
