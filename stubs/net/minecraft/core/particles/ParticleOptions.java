// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
