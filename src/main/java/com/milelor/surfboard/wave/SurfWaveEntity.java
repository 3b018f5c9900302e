/*
 * Moves a non-physical wave across fluid, placing its crest at the spawn origin plus heading
 * direction times speed times age. setup writes the spawn values into synced entity data. params()
 * lazily rebuilds a WaveParams from that data and derives the travel direction, and every synced
 * update clears it again. sample converts a world point into along-travel (u) and along-crest (v)
 * coordinates and evaluates slices from WaveParams. The slices are damped by a collapse mask,
 * which tick refreshes every four ticks from the fluid under the crest. On the server, tick also
 * discards the wave at the end of its lifetime and pushes nearby non-player entities every other
 * tick.
 */
package com.milelor.surfboard.wave;

import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.config.SurfConfig;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * A procedural, non-physical swell that moves across the ocean.
 *
 * <p>Position follows {@code origin + dir * speed * age}. The spawn fields (type, scale,
 * flags, seed, origin, baseY, heading, spawnTime) are synced data; the client rebuilds
 * the same {@link WaveParams} from them locally.
 *
 * <p>Shape lives in {@link WaveParams}; this class handles coordinates, the sampling API,
 * the side-break collapse mask, entity pushes, and registry membership. Client-only
 * render state hangs off {@link #clientData}.
 */
public class SurfWaveEntity extends Entity {
    /**
     * The type is synced as its enum ordinal, so reordering WaveType constants changes which type
     * an existing ordinal means.
     */
    private static final EntityDataAccessor<Integer> DATA_TYPE = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_SCALE = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DATA_FLAGS = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_SEED = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<BlockPos> DATA_ORIGIN = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Float> DATA_BASE_Y = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_HEADING = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Spawn time is a game-time tick; age is measured against the level's current game time, not
     * against tickCount.
     */
    private static final EntityDataAccessor<Long> DATA_SPAWN_TIME = SynchedEntityData.defineId(SurfWaveEntity.class, EntityDataSerializers.LONG);

    /** Client render/audio hooks. No-op unless replaced on the client. */
    public static Consumer<SurfWaveEntity> clientTicker = wave -> {};
    public static Consumer<SurfWaveEntity> clientRemoved = wave -> {};

    /** Spacing of the collapse mask partitions along the crest length. */
    public static final float MASK_STEP = 4.0f;

    private @Nullable WaveParams params;
    /**
     * dirX/dirZ are valid only after params() has run; the defaults equal a heading of 0 (travel
     * toward +Z).
     */
    private float dirX = 0.0f;
    private float dirZ = 1.0f;

    /** Collapse factor per along-crest partition: 1 = full face, 0 = broken. */
    private float @Nullable [] mask;
    /**
     * Starts at 0, so the first tick already fills the mask.
     */
    private int maskTimer;

    private @Nullable UUID owner;

    // sampling scratch (no allocations per sample)
    private final WaveMath.Slice scratch = new WaveMath.Slice();
    /**
     * Reused by sample, so each call overwrites the slices from the previous one.
     */
    private final WaveMath.Slice scratch2 = new WaveMath.Slice();

    // ---- client effects state ----
    public float effectsLastFront = Float.NaN;
    public int effectsTimer;
    public @Nullable Object clientData;

    public SurfWaveEntity(EntityType<? extends SurfWaveEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Initialised server-side before the entity is added to the level. */
    public void setup(WaveType type, float scale, int flags, int seed, BlockPos origin, float baseY, float headingYaw, long spawnTime) {
        // Each set fires onSyncedDataUpdated, which clears params, so setting the fields in any
        // order is fine.
        this.entityData.set(DATA_TYPE, type.ordinal());
        this.entityData.set(DATA_SCALE, scale);
        this.entityData.set(DATA_FLAGS, flags);
        this.entityData.set(DATA_SEED, seed);
        this.entityData.set(DATA_ORIGIN, origin);
        this.entityData.set(DATA_BASE_Y, baseY);
        this.entityData.set(DATA_HEADING, headingYaw);
        this.entityData.set(DATA_SPAWN_TIME, spawnTime);
        this.params = null;
        this.setYRot(headingYaw);
        // Places the entity on the block centre of the origin, matching originX/originZ at age 0.
        this.setPos(origin.getX() + 0.5, baseY, origin.getZ() + 0.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_TYPE, WaveType.ROLLER.ordinal());
        builder.define(DATA_SCALE, 1.0f);
        builder.define(DATA_FLAGS, 0);
        builder.define(DATA_SEED, 0);
        builder.define(DATA_ORIGIN, BlockPos.ZERO);
        builder.define(DATA_BASE_Y, 62.9f);
        builder.define(DATA_HEADING, 0.0f);
        builder.define(DATA_SPAWN_TIME, 0L);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Any synced key, including ones not used by WaveParams, forces a rebuild on the next
        // params() call.
        this.params = null; // rebuilt lazily
    }

    // ---- identity ----

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
    }

    public @Nullable UUID owner() {
        return this.owner;
    }

    // ---- synced constants ----

    public WaveParams params() {
        WaveParams p = this.params;
        if (p == null) {
            p = new WaveParams(WaveType.byOrdinal(this.entityData.get(DATA_TYPE)),
                    this.entityData.get(DATA_SCALE), this.entityData.get(DATA_FLAGS), this.entityData.get(DATA_SEED));
            float yaw = this.entityData.get(DATA_HEADING);
            double rad = Math.toRadians(yaw);
            // Minecraft yaw convention: yaw 0 gives direction (0, 1) and yaw 90 gives (-1, 0).
            this.dirX = (float) -Math.sin(rad);
            this.dirZ = (float) Math.cos(rad);
            this.params = p;
        }
        return p;
    }

    public WaveType waveType() {
        return params().type;
    }

    public float baseY() {
        return this.entityData.get(DATA_BASE_Y);
    }

    public float heading() {
        return this.entityData.get(DATA_HEADING);
    }

    public float dirX() {
        // Called only so that dirX is derived before it is read.
        params();
        return this.dirX;
    }

    public float dirZ() {
        params();
        return this.dirZ;
    }

    /** Unit vector along the crest, perpendicular to the travel direction. */
    public float rightX() {
        // For direction (0, 1) the right vector is (-1, 0).
        return -dirZ();
    }

    public float rightZ() {
        return dirX();
    }

    public int seed() {
        return this.entityData.get(DATA_SEED);
    }

    public float age(float partialTick) {
        long spawn = this.entityData.get(DATA_SPAWN_TIME);
        // The result is clamped to zero, so a client whose game time is still before the spawn
        // tick sees the wave at its origin.
        return Math.max(0.0f, (float) (this.level().getGameTime() - spawn) + partialTick);
    }

    public double originX() {
        return this.entityData.get(DATA_ORIGIN).getX() + 0.5;
    }

    public double originZ() {
        return this.entityData.get(DATA_ORIGIN).getZ() + 0.5;
    }

    /** Crest position at the given age. */
    public double crestX(float age) {
        return originX() + dirX() * params().speed() * age;
    }

    public double crestZ(float age) {
        return originZ() + dirZ() * params().speed() * age;
    }

    // ---- shape ----

    /** Collapse factor at along-position v, linearly between mask partitions. */
    public float maskAt(float v) {
        float[] m = this.mask;
        // With no mask yet the face counts as full.
        if (m == null || m.length == 0) return 1.0f;
        float half = params().halfLength();
        // Maps v to a partition index: with halfLength 10 and v = -3, f = 1.75, which blends 75%
        // of the way from m[1] to m[2].
        float f = (v + half) / MASK_STEP;
        if (f <= 0.0f) return m[0];
        if (f >= m.length - 1) return m[m.length - 1];
        int i = (int) f;
        float t = f - i;
        return m[i] + (m[i + 1] - m[i]) * t;
    }

    public WaveMath.Slice sliceAt(float age, float v, WaveMath.Slice out) {
        return params().slice(age, v, maskAt(v), out);
    }

    /** Allocation-free surface sample for rendering/physics. Returns false beyond the edges. */
    public boolean sample(double worldX, double worldZ, float partialTick, WaveSample out) {
        WaveParams p = params();
        float age = age(partialTick);
        double relX = worldX - crestX(age);
        double relZ = worldZ - crestZ(age);
        // Projections onto the travel and crest axes; this.dirX and dirZ are current because
        // params() ran above.
        float u = (float) (relX * this.dirX + relZ * this.dirZ);
        float v = (float) (relX * rightX() + relZ * rightZ());

        float half = p.halfLength();
        if (Math.abs(v) > half) return false;
        // Outside the wave's front/back reach.
        float h = p.height();
        // The front reach is h*3.4*1.45 + 2 and the back reach is h*2.9*2.1 + 2; for h = 2 these
        // are about 11.9 and 14.2 blocks.
        if (u > h * 3.4f * 1.45f + 2.0f) return false;
        if (u < -h * 2.9f * 2.1f - 2.0f) return false;

        WaveMath.Slice s = sliceAt(age, v, this.scratch);
        // A crest below 0.02 blocks is treated as no surface.
        if (s.h < 0.02f) return false;

        float height = WaveMath.height(s, u);
        float slopeU = WaveMath.slope(s, u);
        WaveMath.Slice s2 = sliceAt(age, v + 0.5f, this.scratch2);
        float hPlus = WaveMath.height(s2, u);
        s2 = sliceAt(age, v - 0.5f, this.scratch2);
        float hMinus = WaveMath.height(s2, u);
        // A central difference over one block (v ± 0.5) gives the along-crest slope per block
        // directly.
        float slopeV = hPlus - hMinus;
        s = sliceAt(age, v, this.scratch);

        out.wave = this;
        out.height = height;
        out.surfaceY = baseY() + height;
        // Rotates the (u, v) slopes back into the world X/Z gradient.
        out.gradX = slopeU * this.dirX + slopeV * rightX();
        out.gradZ = slopeU * this.dirZ + slopeV * rightZ();
        out.u = u;
        out.v = v;
        out.crestHeight = s.h;
        out.curl = s.curlS;
        out.collapse = s.collapse;
        out.spill = s.spill;
        float carry = WaveMath.carry(s, u);
        out.carry = carry;
        out.speed = p.speed();
        out.dirX = this.dirX;
        out.dirZ = this.dirZ;
        // Water moves with the wave in proportion to carry: at carry 1 it moves at full wave
        // speed, at 0 it stays still.
        out.waterVelX = this.dirX * p.speed() * carry;
        out.waterVelZ = this.dirZ * p.speed() * carry;
        float ceiling = WaveMath.ceiling(s, u);
        // NaN marks that no overhang covers this point.
        out.ceilingY = ceiling > 0.0f ? baseY() + ceiling : Double.NaN;
        return true;
    }

    // ---- lifecycle ----

    @Override
    public void tick() {
        super.tick();
        WaveParams p = params();
        // The wave registers itself on every tick on both sides; onRemoval takes it out.
        WaveRegistry.add(this);

        float age = age(0.0f);
        // The position is recomputed from age each tick rather than integrated, so client and
        // server agree without motion sync.
        this.setPos(crestX(age), baseY(), crestZ(age));
        this.setYRot(heading());

        if (--this.maskTimer <= 0) {
            this.maskTimer = 4;
            updateMask(p, age);
        }

        if (this.level() instanceof ServerLevel serverLevel) {
            // Lifetime ends only on the server; the client runs the render hook instead.
            if (age >= p.lifetime()) {
                this.discard();
                return;
            }
            if (SurfConfig.VALUES.wavesPushEntities && (this.tickCount & 1) == 0) {
                pushEntities(serverLevel, p, age);
            }
        } else {
            clientTicker.accept(this);
        }
    }

    private void updateMask(WaveParams p, float age) {
        // +1 so the last partition still covers v == +half when the length is an exact multiple of MASK_STEP.
        int cells = Math.max(2, (int) Math.ceil(p.length() / MASK_STEP) + 1);
        // A new array is needed on the first run or when the length changes the count; in either
        // case the targets are copied in unsmoothed.
        boolean first = this.mask == null || this.mask.length != cells;
        if (first) this.mask = new float[cells];
        float half = p.halfLength();
        double cx = crestX(age);
        double cz = crestZ(age);
        // Checks the block just below baseY: with 62.9 it reads block Y 62.
        int surfaceBlockY = Mth.floor(baseY() - 0.05);
        boolean lava = p.type.isLava();

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < cells; i++) {
            float v = -half + i * MASK_STEP;
            // Two columns, at and just ahead of the crest: no fluid there collapses the partition.
            float target = 0.0f;
            int hits = 0;
            for (int j = 0; j < 2; j++) {
                float u = j == 0 ? 0.0f : 2.5f;
                double x = cx + rightX() * v + dirX() * u;
                double z = cz + rightZ() * v + dirZ() * u;
                pos.set(Mth.floor(x), surfaceBlockY, Mth.floor(z));
                if (!level().isLoaded(pos)) {
                    // Unloaded terrain never breaks the wave; keep the previous state.
                    hits += (this.mask[i] > 0.5f || first) ? 1 : 0;
                    continue;
                }
                FluidState fluid = level().getFluidState(pos);
                // Lava waves need lava and all other types need water.
                if (lava ? fluid.is(FluidTags.LAVA) : fluid.is(FluidTags.WATER)) hits++;
            }
            // Zero, one or two hits give 0, 0.5 or 1.
            target = hits / 2.0f;
            if (first) this.mask[i] = target;
            else this.mask[i] += (target - this.mask[i]) * 0.3f;
        }
    }

    private void pushEntities(ServerLevel level, WaveParams p, float age) {
        AABB box = footprint(age);
        // Players, other waves, passengers, spectators, dead entities and ridden boards are left
        // out.
        List<Entity> entities = level.getEntities(this, box,
                e -> !(e instanceof SurfWaveEntity)
                        && !(e instanceof Player)
                        && !e.isPassenger()
                        && !e.isSpectator()
                        && e.isAlive()
                        // Ridden boards are excluded.
                        && !(e instanceof SurfboardEntity board && board.isVehicle()));
        if (entities.isEmpty()) return;
        WaveSample s = WaveSample.scratch();
        for (Entity entity : entities) {
            if (entity instanceof SurfboardEntity) continue; // boards are never pushed here
            // Entities whose point falls outside the wave's reach or off its face are skipped.
            if (!sample(entity.getX(), entity.getZ(), 0.0f, s)) continue;
            WavePush.apply(entity, s, baseY(), 2.0);
        }
    }

    /** Conservative AABB of the wave's footprint: a rectangle around the crest, front and back. */
    public AABB footprint(float age) {
        WaveParams p = params();
        float h = p.height();
        double cx = crestX(age);
        double cz = crestZ(age);
        float half = p.halfLength();
        // The reaches match sample's but use a 1-block margin instead of 2.
        float front = h * 3.4f * 1.45f + 1.0f;
        float back = h * 2.9f * 2.1f + 1.0f;
        double minX = Double.MAX_VALUE;
        double minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;
        // Takes the min/max over the four corners (both crest ends, front and back), so the box
        // stays axis-aligned for any heading.
        for (int a = -1; a <= 1; a += 2) {
            for (int b = 0; b < 2; b++) {
                float u = b == 0 ? front : -back;
                double x = cx + rightX() * half * a + dirX() * u;
                double z = cz + rightZ() * half * a + dirZ() * u;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minZ = Math.min(minZ, z);
                maxZ = Math.max(maxZ, z);
            }
        }
        // Vertically it spans from 2 below baseY to 1.7 crest heights plus 2 above.
        return new AABB(minX, baseY() - 2.0, minZ, maxX, baseY() + h * 1.7 + 2.0, maxZ);
    }

    /** True once the wave's break time is reached. */
    public boolean isBroken(float age) {
        return age >= params().breakTick();
    }

    // ---- Entity plumbing ----

    @Override
    public void onRemoval(RemovalReason reason) {
        super.onRemoval(reason);
        WaveRegistry.remove(this);
        // The client hook lets render and audio state tied to this wave be released.
        if (this.level().isClientSide()) clientRemoved.accept(this);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false; // a swell can't be hit
    }

    /**
     * These overrides, together with isPushedByFluid and isIgnoringBlockTriggers, keep hits,
     * raycasts, collisions, fluid flow and block triggers from acting on a wave whose position
     * comes only from its age.
     */
    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(@Nullable Entity other) {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The comparison uses squared distance, so 360 blocks is the render limit.
        return distance < 360.0 * 360.0; // waves are landmarks: visible from afar
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Waves are not persisted.
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
