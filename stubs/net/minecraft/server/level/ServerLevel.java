// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The server's level: runs time, scheduled block ticks and its entities each tick. */
public class ServerLevel extends Level {
    /** An entity event sent to clients (the host hands it to the client copy). */
    public record EntityEvent(Entity entity, byte event) {
    }

    private record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    private final MinecraftServer server;
    private final List<ScheduledTick> blockTicks = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false, null);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public void tick() {
        world.gameTime++;
        // Day time always advances here; Minecraft does so only while the daylight-cycle game rule
        // is on.
        world.dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = blockTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.time() <= world.gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) {
                state.tick(this, tick.pos(), random);
            }
        }
        tickEntities();
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.add(new ScheduledTick(pos.immutable(), block, world.gameTime + delay));
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Adds a joining player to the level and the server's player list. */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
    }

    @Override
    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Spread and speed are ignored and count is returned; Minecraft returns how many players
        // were sent the particles.
        particles.add(new SentParticle(particle, x, y, z, count));
        return count;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        // Both durations are ignored; only the two flags are set.
        world.raining = raining;
        world.thundering = thundering;
    }

    /** The host's biome for the whole level. */
    public void setBiome(ResourceKey<Biome> biome) {
        world.biome = biome;
    }
}
