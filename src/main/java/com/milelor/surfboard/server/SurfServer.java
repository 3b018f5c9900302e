/*
 * Each server tick runs wave sessions, then natural waves, then water-trail expiry for every
 * level; stopping the server clears all sessions.
 */
package com.milelor.surfboard.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class SurfServer {
    private SurfServer() {}

    public static void tick(MinecraftServer server) {
        WaveSessions.tick(server);
        NaturalWaves.tick(server);
        for (ServerLevel level : server.getAllLevels()) WaterTrails.tick(level);
    }

    public static void stopped() {
        WaveSessions.clear();
    }
}
