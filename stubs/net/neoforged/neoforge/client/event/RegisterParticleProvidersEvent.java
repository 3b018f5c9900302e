// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.event;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus; hands each particle type's provider factory, given its sprite set, to the particle engine. */
public class RegisterParticleProvidersEvent extends Event {
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) {
        Minecraft.getInstance().particleEngine.registerSpriteSet(type, registration);
    }
}
