// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * A level: block states by position over flat base layers, one biome, time and weather, and its
 * entities. A client level made with {@link #Level(boolean, Level)} shares the server level's world
 * (blocks, time, weather), as the integrated game's chunk and time sync would give it.
 */
public abstract class Level implements LevelAccessor {
    /** What a played sound or sent particle was (the host records them; nothing is heard or drawn). */
    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public record SentParticle(ParticleOptions particle, double x, double y, double z, int count) {
    }

    /** The world data a server level and its client copy share. */
    protected static final class World {
        public final Map<Long, BlockState> blocks = new HashMap<>();
        public final Map<Integer, BlockState> layers = new HashMap<>();
        public long gameTime;
        public long dayTime = 1000;
        public boolean raining;
        public boolean thundering;
        public ResourceKey<Biome> biome = Biomes.OCEAN;
    }

    private final boolean isClientSide;
    protected final World world;
    protected final RandomSource random = RandomSource.create();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    /** Blocks are loaded within this many blocks of x = 0, z = 0. */
    public int loadedRadius = 1024;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<SentParticle> particles = new ArrayList<>();

    protected Level(boolean isClientSide, @Nullable Level sameWorldAs) {
        this.isClientSide = isClientSide;
        this.world = sameWorldAs != null ? sameWorldAs.world : new World();
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public @Nullable MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    // ---- height, loaded area, blocks ----

    public int getMinY() {
        return -64;
    }

    public int getHeight() {
        return 384;
    }

    public int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) < loadedRadius && Math.abs(pos.getZ()) < loadedRadius;
    }

    /** World generation in its plainest form: every unset block at this height is this state. */
    public void setFlatLayer(int y, BlockState state) {
        world.layers.put(y, state);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (!isLoaded(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = world.blocks.get(pos.asLong());
        return state != null ? state : world.layers.getOrDefault(pos.getY(), Blocks.AIR.defaultBlockState());
    }

    /** Sets a block; the new state's onPlace runs on the server, and UPDATE_NEIGHBORS tells the six neighbours. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        world.blocks.put(pos.asLong(), state);
        if (!isClientSide) {
            state.onPlace(this, pos, old, false);
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        if (isClientSide) {
            return;
        }
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            getBlockState(neighbor).handleNeighborChanged(this, neighbor, block, null, false);
        }
    }

    /** Whether a neighbouring block gives redstone power into this position. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (getBlockState(neighbor).getSignal(this, neighbor, direction) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Block ticks run on the server level only. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    // ---- biome, time, weather ----

    public Holder<Biome> getBiome(BlockPos pos) {
        return BuiltInRegistries.BIOME.wrapAsHolder(BuiltInRegistries.BIOME.getValue(world.biome));
    }

    public long getGameTime() {
        return world.gameTime;
    }

    /** Daytime: from sunrise (0) to nightfall (13000). */
    public boolean isBrightOutside() {
        return world.dayTime % 24000L < 13000L;
    }

    public boolean isRaining() {
        return world.raining;
    }

    public boolean isThundering() {
        return world.raining && world.thundering;
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public @Nullable Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public List<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (!entity.isRemoved()) {
                all.add(entity);
            }
        }
        return all;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Whether no solid block overlaps the box (entities don't count here). */
    public boolean noCollision(Entity entity, AABB box) {
        for (int x = Mth.floor(box.minX); x < (int) Math.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < (int) Math.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < (int) Math.ceil(box.maxZ); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
                }
            }
        }
        return true;
    }

    /** Replaces the block with air (its drops are not modelled). */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Ticks every entity that rides nothing, then its passengers; forgets removed entities. */
    public void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                entity.setOldPosAndRot();
                entity.tickCount++;
                entity.tick();
                tickPassengers(entity);
            }
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : new ArrayList<>(vehicle.getPassengers())) {
            if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
                passenger.stopRiding();
            } else {
                passenger.setOldPosAndRot();
                passenger.tickCount++;
                passenger.rideTick();
                tickPassengers(passenger);
            }
        }
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    // ---- sounds and particles (recorded) ----

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new SentParticle(particle, x, y, z, 1));
    }
}
