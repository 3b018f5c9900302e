package com.milelor.surfboard.server;

import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveParams;
import com.milelor.surfboard.wave.WaveRegistry;
import com.milelor.surfboard.wave.WaveSpawner;
import com.milelor.surfboard.wave.WaveType;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;

/**
 * Occasionally spawns a fresh swell behind a player riding a surfboard.
 *
 * Gated by the config, a per-second chance (raised by weather), the
 * biome, the fluid depth under the board, and a limit on how many
 * waves are already nearby.
 */
final class NaturalWaves {
    private NaturalWaves() {}

    static void tick(MinecraftServer server) {
        // Runs only on ticks divisible by 20, once a second, so naturalWaveChancePerSecond is
        // really a per-second chance for each riding player.
        if (!SurfConfig.VALUES.naturalWaves || server.getTickCount() % 20 != 0) return;
        double perSecond = SurfConfig.VALUES.naturalWaveChancePerSecond;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!(player.getVehicle() instanceof SurfboardEntity board)) continue;
            ServerLevel level = player.level();
            RandomSource random = level.getRandom();

            // stormy weather makes waves more likely
            double chance = perSecond;
            // Thunder is checked first because it also counts as rain. With a base of 0.02,
            // thunder gives 0.044 and rain gives 0.03.
            if (level.isThundering()) chance *= 2.2D;
            else if (level.isRaining()) chance *= 1.5D;
            // nextDouble is in [0, 1), so any chance of 1 or more always passes.
            if (random.nextDouble() > chance) continue;
            if (crowded(level, board)) continue;
            if (!SurfConfig.naturalWavesInBiome(level, board.blockPosition())) continue;

            boolean lava = board.boardType().ridesLava()
                    && level.getFluidState(board.blockPosition()).is(FluidTags.LAVA);
            // require enough fluid depth under the board
            int depth = WaveSpawner.depthAt(level, board.getX(), board.getY(), board.getZ(), lava, 6);
            // Lava needs at least 2 blocks of depth and water needs 4. The probe never looks
            // deeper than 6.
            if (depth < (lava ? 2 : 4)) continue;

            WaveType type = WaveSpawner.naturalType(level, random, lava);
            // giant types are only used when the config allows them in mixes
            if (!SurfConfig.VALUES.giantWavesInMixes && type.giant()) type = WaveType.PIPELINE;
            // Scale is uniform in [0.85, 1.15).
            float scale = 0.85F + random.nextFloat() * 0.30F;
            float waveSpeed = new WaveParams(type, scale, 0, 0).speed();
            // Faster waves start farther back, at least 18 blocks. A speed of 0.2 gives 26 blocks.
            // The heading varies by up to 25 degrees either side of the board's yaw.
            float distance = Math.max(18F, waveSpeed * 130F);
            WaveSpawner.spawnBehind(level, board, type, scale, board.getYRot() + (random.nextFloat() - 0.5F) * 50F, distance, null);
        }
    }

    private static boolean crowded(ServerLevel level, SurfboardEntity board) {
        int near = 0;
        for (SurfWaveEntity wave : WaveRegistry.waves(level)) {
            // 14400 is 120 squared, so this counts waves within 120 blocks. Three or more such
            // waves block a new one.
            if (wave.distanceToSqr(board) < 14400D) near++;
        }
        return near >= 3;
    }
}
