// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The client's own level: the server level's world (blocks, time, weather) with its own entity copies. */
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(true, server);
    }

    /** Recorded, and made by the client's particle engine (a type without a provider makes none). */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super.addParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
        Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
                                         double xSpeed, double ySpeed, double zSpeed) {
        addParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
