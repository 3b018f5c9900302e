// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The client's own level: the server level's world (blocks, time, weather) with its own entity copies. */
public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(true, server);
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
                                         double xSpeed, double ySpeed, double zSpeed) {
        addParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
