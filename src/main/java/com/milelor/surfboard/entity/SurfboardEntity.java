package com.milelor.surfboard.entity;

import com.milelor.surfboard.SurfboardRegistries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SurfboardEntity extends Entity {

    private static final Logger LOGGER = LoggerFactory.getLogger(SurfboardEntity.class);



    /**
     * A counter that only ever increases. Each increment is one wave request, and the server fires
     * when it sees a value above its last seen one.
     */
    private static final EntityDataAccessor<Integer> DATA_WAVE_TRIGGER =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Float> DATA_SPEED =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Float> DATA_YAW =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Boolean> DATA_DESCEND =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.INT);

    private static final EntityDataAccessor<Boolean> DATA_WAVE_RIDING =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * 0 means "no expected wave height". Readers treat anything at or under 0.1 as unset, so this
     * is cleared to 0 whenever the board leaves full water cover or loses its rider.
     */
    private static final EntityDataAccessor<Float> DATA_EXPECTED_Y =
            SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.FLOAT);

    // Physics
    private static final double GRAVITY = -0.04;
    private static final double FORWARD_ACCEL = 0.012;
    private static final double BACKWARD_ACCEL = 0.008;
    private static final double STRAFE_ACCEL = 0.010;
    private static final double SPRINT_MULTIPLIER = 1.8;
    private static final double DRAG = 0.98;
    private static final double MAX_SPEED = 1.2;
    private static final double COAST_DRAG = 0.94;

    // Input flags
    private boolean inputForward;
    private boolean inputBack;
    private boolean inputLeft;
    private boolean inputRight;
    private boolean inputSprint;
    private boolean inputJump;

    private boolean inputDescend;

    // Client-side key state
    public static volatile boolean clientCtrlHeld = false;
    public static volatile boolean clientSpaceHeld = false;
    /**
     * These statics are shared by every board instance in the JVM, and by both logical sides when
     * they run in one process. Each board compares the counters against its own lastSeen copy, so
     * a press is handled once per instance.
     */
    public static volatile int clientJumpCounter = 0;
    public static volatile int clientWaveToggleCounter = 0;
    public static volatile float clientJumpPower = 0.0f;
    /** The player whose presses the counters carry; only the board that player rides acts on them. */
    public static volatile @Nullable UUID clientRiderId = null;
    // Server-side: last seen counters
    private int lastSeenJumpCounter = 0;
    private int lastSeenWaveToggle = 0;

    private int descendTicks = 0;
    private float inputJumpPower;
    private boolean inJump = false;
    private boolean wavesPausedForJump = false;
    private double preJumpY = 0;
    private boolean waveRiding = false;
    private int waveRideWarmup = 0;
    private double expectedWaveY = 0; // where the board should be on the wave surface
    private double waveRideBaseY = 0; // water surface the wave is built on
    private int waveRideHeight = 0; // smooth height offset in blocks (0→3)
    private static final int WAVE_HEIGHT_MAX = 3;
    /**
     * With WAVE_HEIGHT_MAX of 3, a full ramp takes 3 × 8 = 24 ticks.
     */
    private static final int WAVE_HEIGHT_RAMP_TICKS = 8; // ticks per block of height
    private int waveHeightTimer = 0;
    private static final int WAVE_WARMUP_TICKS = 10;
    private int waveRideStartY = 0;
    private boolean heightLocked = false;
    /**
     * 999 acts as "no height cap". Wave ridden water is otherwise capped at this Y.
     */
    private int lockedMaxY = 999;
    private double lastWaveX = 0, lastWaveZ = 0;
    private int lastWaveY = 0;
    private double jumpVelY = 0;
    private double lastTickY = 0;

    // Jump gap marker (shared static flag)
    public static volatile boolean jumpGapActive = false;
    private int jumpGapTicks = 0;
    // Y the jump gap started at
    public static volatile int jumpGapOriginY = 0;
    // Jump power used to estimate the gap's air time
    public static volatile float jumpGapPower = 0.0f;

    private double strafeVelX = 0, strafeVelZ = 0;

    public static volatile float clientLastSpeed = 0;
    private float clientSideSpeed = 0; // Client-side local speed

    public static volatile float clientLastYaw = 0;
    private boolean hadPassengerLastTick = false;
    private double lastSetX = Double.NaN, lastSetZ = Double.NaN;
    private boolean needsOrphanScan = true;
    private boolean wasOverLand = false; // Track over-water → over-land transitions

    // Wave system
    private int lastSeenWaveTrigger = 0;  // track last seen server-side trigger
    private int waveCooldown = 0;
    private static final int WAVE_COOLDOWN_TICKS = 30;
    private final List<WaveRing> activeWaveRings = new ArrayList<>();

    private final List<PlacedWaveBlock> placedWaveBlocks = new ArrayList<>();
    private final HashSet<BlockPos> trackedPositions = new HashSet<>();
    private final HashMap<BlockPos, PlacedWaveBlock> trackedMap = new HashMap<>();

    public SurfboardEntity(EntityType<? extends SurfboardEntity> type, Level level) {
        super(type, level);
        // Blocks cannot be placed inside the board's bounding box.
        this.blocksBuilding = true;
    }

    public SurfboardEntity(Level level, double x, double y, double z) {
        this((EntityType<? extends SurfboardEntity>) SurfboardRegistries.SURFBOARD_ENTITY_TYPE.get(), level);
        this.setPos(x, y, z);
        this.setDeltaMovement(Vec3.ZERO);
        // Matching the previous position to the spawn position keeps the first rendered frame from
        // interpolating in from the origin.
        this.xo = x; this.yo = y; this.zo = z;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_WAVE_TRIGGER, 0);
        builder.define(DATA_SPEED, 0.0F);
        builder.define(DATA_YAW, 0.0F);
        builder.define(DATA_VARIANT, 0);
        builder.define(DATA_DESCEND, false);
        builder.define(DATA_WAVE_RIDING, false);
        builder.define(DATA_EXPECTED_Y, 0.0F);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Saves without a Variant load as variant 0.
        this.entityData.set(DATA_VARIANT, input.getIntOr("Variant", 0));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Variant", this.entityData.get(DATA_VARIANT));
    }

    @Override
    public void baseTick() {
        // DIAGNOSTIC: Save position before baseTick, restore and log after
        if (this.level().isClientSide() && this.getControllingPassenger() instanceof Player) {
            double savedX = this.getX(), savedY = this.getY(), savedZ = this.getZ();
            Vec3 savedDelta = this.getDeltaMovement();
            LOGGER.info("[LAND-DEBUG3] BASETICK SAVE pos=({}, {}, {}) hasPassenger={}",
                    String.format("%.4f", savedX), String.format("%.4f", savedY), String.format("%.4f", savedZ),
                    this.getControllingPassenger() != null);
            // On the driving client the position and motion are saved before the vanilla base tick
            // and restored after it. Vanilla fluid and movement handling therefore cannot shift
            // the locally predicted position, while the rest of baseTick still runs.
            super.baseTick();
            // Restore position after vanilla baseTick
            this.setPos(savedX, savedY, savedZ);
            this.setDeltaMovement(savedDelta);
            LOGGER.info("[LAND-DEBUG3] BASETICK RESTORE pos=({}, {}, {})",
                    String.format("%.4f", this.getX()), String.format("%.4f", this.getY()), String.format("%.4f", this.getZ()));
        } else {
            super.baseTick();
        }
    }

    @Override
    protected void lerpPositionAndRotationStep(int steps, double x, double y, double z, double yRot, double xRot) {
        // Skip lerping while the local player drives the surfboard
        if (this.isLocalInstanceAuthoritative()) {
            return; // block the lerp
        }
        super.lerpPositionAndRotationStep(steps, x, y, z, yRot, xRot);
    }

    /**
     * Water currents never move the board, and all vertical motion is handled in tick().
     */
    @Override
    public boolean isPushedByFluid() { return false; }

    /**
     * Server velocity packets are ignored on every client, so the deltaMovement used below is
     * always the locally computed one.
     */
    @Override
    public void lerpMotion(Vec3 deltaMovement) {
        // Don't sync motion from server — we handle movement client-side
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 interactionLocation) {
        // Sneaking players pass, so other interactions can handle them. The client reports
        // success, and only the server actually mounts the player.
        if (player.isSecondaryUseActive()) {
            return InteractionResult.PASS;
        }
        return this.level().isClientSide()
                ? InteractionResult.SUCCESS
                : (player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS);
    }

    @Override
    public boolean isPickable() {
        // Always pickable unless removed
        return !this.isRemoved();
    }

    @Override
    public boolean isPushable() { return true; }

    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        Entity entity = this.getFirstPassenger();
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // At most one passenger at a time.
        return this.getPassengers().isEmpty();
    }

    /**
     * The rider steps 1 block sideways, perpendicular to the heading and opposite the strafe
     * "right" vector, at the board's Y. If that block is solid and not replaceable, the rider
     * stands on top of it. Only that single block is checked.
     */
    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        double yawRad = Math.toRadians(this.getYRot());
        double leftX = Math.cos(yawRad) * 1.0;
        double leftZ = Math.sin(yawRad) * 1.0;
        double dismountX = this.getX() + leftX;
        double dismountZ = this.getZ() + leftZ;
        double dismountY = this.getY();

        BlockPos dismountBlock = new BlockPos((int)Math.floor(dismountX), (int)Math.floor(dismountY), (int)Math.floor(dismountZ));
        BlockState dismountState = this.level().getBlockState(dismountBlock);

        if (!dismountState.isAir() && !dismountState.canBeReplaced()) {
            dismountY = dismountBlock.getY() + 1.0;
        }

        LOGGER.info("[DISMOUNT-DEBUG] boardY={} dismountY={} dismountBlock={} blockState={} side={}",
                String.format("%.3f", this.getY()), String.format("%.3f", dismountY),
                dismountBlock, dismountState,
                this.level().isClientSide() ? "CLIENT" : "SERVER");
        return new Vec3(dismountX, dismountY, dismountZ);
    }

    protected void positionRider(Entity passenger, Entity.MoveFunction moveFunc) {
        if (this.hasPassenger(passenger)) {
            // The rider sits at the board's exact Y, with no seat offset.
            moveFunc.accept(passenger, this.getX(), this.getY(), this.getZ());
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (this.isRemoved()) return false;
        this.ejectPassengers();
        // Placed wave water is cleared before the board disappears, because the tracking lists go
        // with the entity.
        cleanupAllWaveBlocks();
        // Players in creative-style instant-build mode break the board without a drop. Everyone
        // else gets an item matching the variant.
        if (source.getEntity() instanceof Player player && player.getAbilities().instabuild) {
            this.discard();
            return true;
        }
        this.spawnAtLocation(level, new ItemStack(
            this.getVariant() == 1 ? SurfboardRegistries.DUDE2_ITEM.get() : SurfboardRegistries.SURFBOARD_ITEM.get()));
        this.discard();
        return true;
    }

    @Override
    public void remove(RemovalReason reason) {
        // This also runs after hurtServer has cleaned up. By then the lists are empty and the
        // sweep returns immediately.
        cleanupAllWaveBlocks();
        super.remove(reason);
    }

    public void setInput(boolean forward, boolean back, boolean left, boolean right,
                          boolean sprint, boolean jump, float jumpPower, boolean descend) {
        this.inputForward = forward;
        this.inputBack = back;
        this.inputLeft = left;
        this.inputRight = right;
        this.inputSprint = sprint;
        this.inputJump = jump;
        this.inputJumpPower = jumpPower;
        this.inputDescend = descend;
        // Descend is synced so other viewers see it, while the other inputs stay local to this
        // side.
        this.entityData.set(DATA_DESCEND, descend);
    }

    public void setVariant(int variant) {
        this.entityData.set(DATA_VARIANT, variant);
    }

    /** True when the player whose key presses the client counters carry rides this board. */
    private boolean isClientRiderBoard() {
        return this.getControllingPassenger() instanceof Player rider && rider.getUUID().equals(clientRiderId);
    }

    /** True when wave riding is active. */
    public boolean isWaveRidingActive() {
        // The local flag is only set on the server. Clients read the synced flag instead.
        return this.waveRiding || this.entityData.get(DATA_WAVE_RIDING);
    }

    /** v1: only allow jump if there's natural water below. */
    public boolean canInitiateJump() {
        if (getVariant() == 1 && !hasNaturalWaterBelow()) {
            LOGGER.info("[JUMP-DEBUG] canInitiateJump=false - Board of Sea over land, side={}",
                    this.level().isClientSide() ? "CLIENT" : "SERVER");
            return false;
        }
        return true;
    }

    /** Check if this entity tracks a placed wave water block at the given position. */
    public boolean hasTrackedBlock(BlockPos pos) {
        return trackedPositions.contains(pos);
    }

    public int getVariant() {
        return this.entityData.get(DATA_VARIANT);
    }

    /** True when wave riding is active and this is a v1 (Board of Sea) board. */
    private boolean isWaveRidingV1() {
        return (this.waveRiding || this.entityData.get(DATA_WAVE_RIDING)) && getVariant() == 1;
    }

    /** Check if there is natural water (not wave water) within 3 blocks below. */
    private boolean hasNaturalWaterBelow() {
        // Checks the board's own block and the 3 below it, for 4 blocks in total.
        BlockPos pos = this.blockPosition();
        for (int dy = 0; dy >= -3; dy--) {
            BlockPos check = new BlockPos(pos.getX(), pos.getY() + dy, pos.getZ());
            FluidState fluid = this.level().getFluidState(check);
            if (fluid.is(net.minecraft.tags.FluidTags.WATER) && !isWaveWater(check)) return true;
        }
        return false;
    }

    /** Check if there is natural water (not wave water) within 5 blocks below at the given pos. */
    private boolean hasNaturalWaterInColumn(BlockPos pos) {
        // Checks the given block and the 5 below it, for 6 blocks in total.
        for (int dy = 0; dy >= -5; dy--) {
            BlockPos check = new BlockPos(pos.getX(), pos.getY() + dy, pos.getZ());
            FluidState fluid = this.level().getFluidState(check);
            if (fluid.is(net.minecraft.tags.FluidTags.WATER) && !isWaveWater(check)) return true;
        }
        return false;
    }

    /**
     * Check if the nose of the board in the given yaw direction is blocked by solid terrain.
     * The nose length is extended by buffer. Replaceable blocks like grass/flowers don't
     * count — only full solids block movement.
     */
    private boolean isNoseTouchingSolid(double x, double z, float yawDeg, double buffer) {
        // The nose lies 1.375 blocks ahead of the centre for variant 1 and 1.5 for the others,
        // plus the buffer. It checks the board's row and the row above at the current Y, not the
        // candidate Y. Water, wave water and replaceable blocks never count as solid.
        double noseLength = (getVariant() == 1 ? 1.375 : 1.5) + buffer;
        double yawRad = Math.toRadians(yawDeg);
        double noseX = x + (-Math.sin(yawRad)) * noseLength;
        double noseZ = z + (Math.cos(yawRad)) * noseLength;
        for (int dy = 0; dy <= 1; dy++) {
            BlockPos nosePos = new BlockPos((int)Math.floor(noseX), (int)Math.floor(this.getY()) + dy, (int)Math.floor(noseZ));
            BlockState state = this.level().getBlockState(nosePos);
            if (!state.isAir() && !state.is(Blocks.WATER) && !isWaveWater(nosePos)
                    && !state.getFluidState().is(net.minecraft.tags.FluidTags.WATER) && !state.canBeReplaced()) {
                return true;
            }
        }
        return false;
    }

    /** Check if the entire board body is above water (all 5 nose-to-tail points have water below). */
    private boolean isEntirelyOverWater() {
        // Checks five points 1.2 blocks apart along the centreline. All of them must have natural
        // water within the 4 blocks from the board's row down.
        double yawRad = Math.toRadians(this.getYRot());
        double sinY = -Math.sin(yawRad);
        double cosY = Math.cos(yawRad);
        double[] offsets = {-1.2, -0.6, 0.0, 0.6, 1.2};
        for (double off : offsets) {
            double checkX = this.getX() + sinY * off;
            double checkZ = this.getZ() + cosY * off;
            boolean foundWater = false;
            for (int dy = 0; dy >= -3; dy--) {
                BlockPos check = new BlockPos((int)Math.floor(checkX), (int)Math.floor(this.getY()) + dy, (int)Math.floor(checkZ));
                FluidState fluid = this.level().getFluidState(check);
                if (fluid.is(net.minecraft.tags.FluidTags.WATER) && !isWaveWater(check)) { foundWater = true; break; }
            }
            if (!foundWater) return false;
        }
        return true;
    }

    /** Check if the block under the board center is solid ground. */
    private boolean isTouchingSolidGround() {
        BlockPos below = new BlockPos((int)Math.floor(this.getX()), (int)Math.floor(this.getY() - 0.1), (int)Math.floor(this.getZ()));
        BlockState bs = this.level().getBlockState(below);
        return !bs.isAir() && !bs.canBeReplaced() && !bs.is(Blocks.WATER)
            && !isWaveWater(below) && !bs.getFluidState().is(net.minecraft.tags.FluidTags.WATER);
    }

    /**
     * Check if the board has support (solid ground or water) beneath ANY part of its body,
     * sampling five points along the board centerline from nose to tail.
     */
    private boolean hasBoardSupport() {
        // Same five sample points as isEntirelyOverWater, but one supported point is enough. Solid
        // ground or any water fluid counts as support.
        double yawRad = Math.toRadians(this.getYRot());
        double sinY = -Math.sin(yawRad);
        double cosY = Math.cos(yawRad);
        double[] offsets = {-1.2, -0.6, 0.0, 0.6, 1.2};
        for (double off : offsets) {
            double checkX = this.getX() + sinY * off;
            double checkZ = this.getZ() + cosY * off;
            BlockPos below = new BlockPos((int)Math.floor(checkX), (int)Math.floor(this.getY() - 0.1), (int)Math.floor(checkZ));
            BlockState bs = this.level().getBlockState(below);
            if (!bs.isAir() && !bs.canBeReplaced() && !bs.is(Blocks.WATER) && !isWaveWater(below)) {
                return true;
            }
            FluidState fluid = this.level().getFluidState(below);
            if (fluid.is(net.minecraft.tags.FluidTags.WATER)) return true;
        }
        return false;
    }

    public void toggleWaveRide() {
        if (!waveRiding) {
            // v1 (Board of Sea): only allow wave riding over natural water
            if (getVariant() == 1 && !hasNaturalWaterBelow()) return;
            waveRiding = true;
            this.entityData.set(DATA_WAVE_RIDING, true);
            waveRideWarmup = WAVE_WARMUP_TICKS;
            waveRideBaseY = this.getY();
            expectedWaveY = this.getY();
            this.entityData.set(DATA_EXPECTED_Y, (float) this.getY());
            waveRideHeight = 0;
            waveHeightTimer = 0;
            heightLocked = true;
            // Scan down the column: clear wave water, stop at natural water or a solid block
            int scanY = this.blockPosition().getY();
            // Scans the board's block and 10 below it. Wave water is cleared, and only the server
            // edits blocks. The scan stops at the first natural water (start row = that water) or
            // at the first other non-air block (start row = the block above it). If neither is
            // found, scanY stays at the board's own block Y.
            for (int dy = 0; dy >= -10; dy--) {
                BlockPos scanCheck = new BlockPos(this.blockPosition().getX(), this.blockPosition().getY() + dy, this.blockPosition().getZ());
                if (isWaveWater(scanCheck)) {
                    if (!this.level().isClientSide()) {
                        this.level().setBlock(scanCheck, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                } else {
                    FluidState scanFluid = this.level().getFluidState(scanCheck);
                    if (scanFluid.is(net.minecraft.tags.FluidTags.WATER)) {
                        scanY = scanCheck.getY();
                        break;
                    }
                    if (!this.level().getBlockState(scanCheck).isAir()) {
                        scanY = scanCheck.getY() + 1;
                        break;
                    }
                }
            }
            waveRideStartY = scanY;
            // Snap the board to water surface so fill + base use the same reference
            this.setPos(this.getX(), scanY + 0.95, this.getZ());
            double surfaceBase = scanY + 0.95;
            waveRideBaseY = surfaceBase;
            expectedWaveY = surfaceBase;
            this.entityData.set(DATA_EXPECTED_Y, (float) surfaceBase);
            lockedMaxY = waveRideStartY + WAVE_HEIGHT_MAX;
            lastWaveX = this.getX(); lastWaveZ = this.getZ(); lastWaveY = this.blockPosition().getY() + 1;
        } else {
            waveRiding = false;
            this.entityData.set(DATA_WAVE_RIDING, false);
            heightLocked = false;
            lockedMaxY = 999;
            wavesPausedForJump = false;
        }
        // The static gap flag is cleared for every board in this JVM, on both enabling and
        // disabling.
        jumpGapActive = false;
    }

    public void requestWave() {
        this.entityData.set(DATA_WAVE_TRIGGER, this.entityData.get(DATA_WAVE_TRIGGER) + 1);
    }

    private boolean isWaveWater(BlockPos pos) {
        return this.level().getBlockState(pos).getBlock() == SurfboardRegistries.WAVE_WATER_BLOCK.get();
    }

    /**
     * Returns the highest Y the wave may occupy in column (blockX, blockZ). The column centre is
     * split into a forward distance along the board's heading and a lateral distance across it.
     * Columns ahead of the board, or outside the ramp, return baseY - 1, which is one row under
     * the starting row. Only the in-ramp results are capped by maxWaterY. Example at full height:
     * a column 1.0 behind and 1.0 to the side passes "> -1.5" and "≤ 1.5", so it gets baseY + 2.
     */
    private int getDiagonalTopY(int blockX, int blockZ, int maxWaterY) {
        double yawRad = Math.toRadians(this.getYRot());
        double sinY = -Math.sin(yawRad);
        double cosY = Math.cos(yawRad);
        double dx = blockX + 0.5 - this.getX();
        double dz = blockZ + 0.5 - this.getZ();
        double forwardDist = dx * sinY + dz * cosY;
        double lateralDist = Math.abs(dx * cosY - dz * sinY);
        int baseY = waveRideStartY;

        if (waveRideHeight < WAVE_HEIGHT_MAX) {
            // 4-step ramp: baseY → +1 → +2 → +3
            if (forwardDist <= 0) {
                // Behind the board: use current height diagonally
                if (waveRideHeight == 0) {
                    if (forwardDist > -1.0 && lateralDist <= 0.5) return Math.min(baseY, maxWaterY);
                    return baseY - 1;
                } else if (waveRideHeight == 1) {
                    if (forwardDist > -0.5 && lateralDist <= 0.5) return Math.min(baseY + 1, maxWaterY);
                    if (forwardDist > -1.5 && lateralDist <= 1.0) return Math.min(baseY, maxWaterY);
                    return baseY - 1;
                } else {
                    if (forwardDist > -0.5 && lateralDist <= 0.5) return Math.min(baseY + 2, maxWaterY);
                    if (forwardDist > -1.5 && lateralDist <= 1.0) return Math.min(baseY + 1, maxWaterY);
                    if (forwardDist > -2.5 && lateralDist <= 1.5) return Math.min(baseY, maxWaterY);
                    return baseY - 1;
                }
            } else {
                // Ahead of the board: flat, depressed
                return baseY - 1;
            }
        }

        // Fully ramped at 3 height
        if (forwardDist > 0) {
            // Ahead of the board: flatten to baseY - 1
            return baseY - 1;
        }
        // Behind the board: ramp down from full height
        int topY; double maxLateral;
        if (forwardDist > -0.5) {
            topY = baseY + 3; maxLateral = 0.5;
        } else if (forwardDist > -1.5) {
            topY = baseY + 2; maxLateral = 1.5;
        } else if (forwardDist > -3.0) {
            topY = baseY + 1; maxLateral = 2.5;
        } else {
            return baseY - 1;
        }
        if (lateralDist > maxLateral) return baseY - 1;
        return Math.min(topY, maxWaterY);
    }

    private void forceWaveWater(BlockPos pos) {
        // Respect jump pause for v1
        if (wavesPausedForJump && getVariant() == 1) return;
        // v1 (Board of Sea): don't place waves over land
        if (getVariant() == 1 && !hasNaturalWaterInColumn(pos)) return;

        BlockState current = this.level().getBlockState(pos);
        if (!current.isAir() && !current.is(Blocks.WATER) && !isWaveWater(pos)
                && !current.getFluidState().is(net.minecraft.tags.FluidTags.WATER) && !current.canBeReplaced()) return;
        PlacedWaveBlock existing = trackedMap.get(pos);
        if (existing != null) { existing.ticksLeft = 15; return; }
        this.level().setBlock(pos, SurfboardRegistries.WAVE_WATER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        if (!this.level().isClientSide()) {
            this.level().scheduleTick(pos, SurfboardRegistries.WAVE_WATER_BLOCK.get(), 100);
        }
        PlacedWaveBlock pwb = new PlacedWaveBlock(pos, Blocks.AIR.defaultBlockState(), 15);
        placedWaveBlocks.add(pwb); trackedPositions.add(pos); trackedMap.put(pos, pwb);
    }

    /**
     * Place wave water ONLY over air (never over natural water or solid terrain).
     * Used by forward-wall fill — respects the "don't put waves over water" rule.
     */
    private void placeWaveWaterForward(BlockPos pos) {
        // Respect jump pause for v1
        if (wavesPausedForJump && getVariant() == 1) return;
        // v1 (Board of Sea): don't place waves over land
        if (getVariant() == 1 && !hasNaturalWaterInColumn(pos)) return;

        // Never replace jump gap air (between hill and landing)
        if (jumpGapActive) return;

        BlockState current = this.level().getBlockState(pos);
        // NEVER place wave water over natural water
        if (current.is(Blocks.WATER) || current.getFluidState().is(net.minecraft.tags.FluidTags.WATER)) return;
        // Only place over air (or existing wave water / replaceable blocks)
        if (!current.isAir() && !isWaveWater(pos) && !current.canBeReplaced()) return;

        PlacedWaveBlock existing = trackedMap.get(pos);
        // An already tracked v1 block has its TTL refreshed. A v0 block keeps its existing timer.
        if (existing != null) {
            if (getVariant() == 0) return;
            existing.ticksLeft = 15; return;
        }
        // Natural water has already been rejected above. A position re-placed over our own wave
        // water therefore records air as its original state, not wave water.
        BlockState original = (current.is(Blocks.WATER) || isWaveWater(pos)) ? Blocks.AIR.defaultBlockState() : current;
        this.level().setBlock(pos, SurfboardRegistries.WAVE_WATER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        if (!this.level().isClientSide()) {
            this.level().scheduleTick(pos, SurfboardRegistries.WAVE_WATER_BLOCK.get(), 100);
        }
        // v0 blocks start fresh at 200 and wait for the trail cap. v1 blocks get 15 ticks and are
        // refreshed while the wall keeps reaching them.
        int timer = (getVariant() == 0) ? 200 : 15;
        PlacedWaveBlock pwb = new PlacedWaveBlock(pos, original, timer);
        placedWaveBlocks.add(pwb); trackedPositions.add(pos); trackedMap.put(pos, pwb);
    }

    /**
     * Fill AHEAD of the board along the diagonal ramp profile so the player always sees
     * a wall of wave mass.
     */
    private void predictiveForwardFill(double predictX, double predictZ, float yaw, double currentSpeed, int maxWaterY) {
        // Nothing is placed for speeds at or below 0.001. Reach is about speed × 10 blocks with a
        // floor of 4, sampled every 1/4 block. Example: speed 0.75 gives reach 8 and 32 steps, so
        // 33 samples, each stamping a 7×7 block of columns.
        if (currentSpeed < 0.001) return;
        double yawRad = Math.toRadians(yaw);
        double sinY = -Math.sin(yawRad);
        double cosY = Math.cos(yawRad);

        // Fill a wall extending in front. Use per-column getDiagonalTopY to match
        // the trail repair formula — this creates a diagonal ramp matching the surfboard body
        int reach = Math.max(4, (int)Math.ceil(currentSpeed * 10.0));
        int totalSteps = reach * 4;

        for (int step = 0; step <= totalSteps; step++) {
            double t = (double) step / totalSteps;
            double dist = t * reach;
            double fx = predictX + sinY * dist;
            double fz = predictZ + cosY * dist;
            int sx = (int)Math.floor(fx);
            int sz = (int)Math.floor(fz);
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    int topY = getDiagonalTopY(sx + dx, sz + dz, maxWaterY);
                    // Runs once per column, at topY only.
                    for (int y = topY; y >= topY; y--) {
                        placeWaveWaterForward(new BlockPos(sx + dx, y, sz + dz));
                    }
                }
            }
        }
    }

    // ──────────────── TICK ────────────────
    @Override
    public void tick() {
        super.tick();
        // Client: diagnose wall position vs block edges (only when riding locally)
        if (this.level().isClientSide() && this.getControllingPassenger() instanceof Player && this.tickCount % 10 == 0) {
            BlockPos center = this.blockPosition();
            StringBuilder sb = new StringBuilder("[WALL-DEBUG] pos=(")
                .append(String.format("%.3f, %.3f", this.getX(), this.getZ()))
                .append(") bbox=").append(String.format("%.3f", this.getBoundingBox().getXsize()));
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    BlockPos check = new BlockPos(center.getX() + dx, center.getY(), center.getZ() + dz);
                    BlockState bs = this.level().getBlockState(check);
                    if (!bs.isAir() && !bs.is(net.minecraft.world.level.block.Blocks.WATER) && !bs.canBeReplaced()) {
                        double distX = this.getX() - (check.getX() + 0.5);
                        double distZ = this.getZ() - (check.getZ() + 0.5);
                        double dist = Math.sqrt(distX * distX + distZ * distZ);
                        sb.append(String.format(" SOLID(%d,%d)=%.3f dist=(%.3f,%.3f)", dx, dz, dist, distX, distZ));
                    }
                }
            LOGGER.info(sb.toString());
        }
        // DIAGNOSTIC: Why no boardSupport?
        if (this.getControllingPassenger() instanceof Player && !this.level().isClientSide()) {
            double waterLevel = this.getWaterLevel();
            boolean boardSupport = hasBoardSupport();
            double yawRad = Math.toRadians(this.getYRot());
            BlockPos aheadPos = new BlockPos((int)Math.floor(this.getX() + (-Math.sin(yawRad)) * 0.7),
                    (int)Math.floor(this.getY()),
                    (int)Math.floor(this.getZ() + (Math.cos(yawRad)) * 0.7));
            BlockState aheadState = this.level().getBlockState(aheadPos);
            LOGGER.info("[LAND-DEBUG2] waterLevel={} boardSupport={} blockAhead={} at {} side=SERVER",
                    String.format("%.4f", waterLevel), boardSupport, aheadState, aheadPos);
        }
        // DIAGNOSTIC: Check position after super.tick()
        if (this.getControllingPassenger() instanceof Player) {
            double postSuperX = this.getX(), postSuperY = this.getY(), postSuperZ = this.getZ();
            Vec3 delta = this.getDeltaMovement();
            LOGGER.info("[LAND-DEBUG] AFTER super.tick() pos=({}, {}, {}) deltaMovement=({}, {}, {}) side={}",
                    String.format("%.4f", postSuperX), String.format("%.4f", postSuperY), String.format("%.4f", postSuperZ),
                    String.format("%.4f", delta.x), String.format("%.4f", delta.y), String.format("%.4f", delta.z),
                    this.level().isClientSide() ? "CLIENT" : "SERVER");
        }
        // Resetting the previous position here makes rendering interpolate from the
        // post-super.tick() position rather than the start of the tick.
        xo = this.getX(); yo = this.getY(); zo = this.getZ();

        // First server tick: scan for orphaned wave water blocks from previous sessions
        if (!this.level().isClientSide() && needsOrphanScan) {
            needsOrphanScan = false;
            BlockPos center = this.blockPosition();
            // Runs once per instance, on its first server tick. It scans 49 × 49 × 14 = 33,614
            // positions. The delay of 20 + |dx| + |dz| ticks (20 at the centre, up to 68 at the
            // corners) clears stray water from the board outward.
            for (int dx = -24; dx <= 24; dx++) {
                for (int dz = -24; dz <= 24; dz++) {
                    for (int dy = -5; dy <= 8; dy++) {
                        BlockPos check = new BlockPos(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                        if (isWaveWater(check) && !trackedPositions.contains(check)) {
                            // Schedule for cleanup instead of instant destruction
                            this.level().scheduleTick(check, SurfboardRegistries.WAVE_WATER_BLOCK.get(), 20 + Math.abs(dx) + Math.abs(dz));
                        }
                    }
                }
            }
        }

        // Handle wave toggle (server-side only)
        if (clientWaveToggleCounter > lastSeenWaveToggle) {
            // The lastSeen value advances on both sides. Only the server instance toggles, and
            // clients learn the result through DATA_WAVE_RIDING.
            lastSeenWaveToggle = clientWaveToggleCounter;
            if (!this.level().isClientSide() && isClientRiderBoard()) {
                toggleWaveRide();
            }
        }

        // Another player's board lets the press go by.
        if (clientJumpCounter > lastSeenJumpCounter && !isClientRiderBoard()) {
            lastSeenJumpCounter = clientJumpCounter;
        }
        // Handle jump initiation on both sides
        if (clientJumpCounter > lastSeenJumpCounter) {
            // The press is consumed even when the jump is rejected, so a blocked jump is not
            // retried on a later tick.
            lastSeenJumpCounter = clientJumpCounter;
            // v1 (Board of Sea): reject jump over land, but still pause waves
            if (getVariant() == 1 && !hasNaturalWaterBelow()) {
                if (waveRiding) {
                    wavesPausedForJump = true;
                    preJumpY = this.getY();
                    LOGGER.info("[JUMP-DEBUG] Jump BLOCKED but waves PAUSED (waveRiding active) preJumpY={} side={}",
                            String.format("%.3f", preJumpY), this.level().isClientSide() ? "CLIENT" : "SERVER");
                } else {
                    LOGGER.info("[JUMP-DEBUG] Jump BLOCKED - Board of Sea over land, side={}",
                            this.level().isClientSide() ? "CLIENT" : "SERVER");
                }
            } else {
                jumpVelY = clientJumpPower;
                inJump = true;
                if (getVariant() == 1) {
                    wavesPausedForJump = true;
                    preJumpY = this.getY();
                    LOGGER.info("[JUMP-DEBUG] Waves PAUSED at preJumpY={} side={}", String.format("%.3f", preJumpY), this.level().isClientSide() ? "CLIENT" : "SERVER");
                }
                LOGGER.info("[JUMP-DEBUG] Jump ACCEPTED - variant={} naturalWater={} power={} waveRiding={} wavePlacementPaused={} side={}",
                        getVariant(), hasNaturalWaterBelow(), String.format("%.3f", clientJumpPower),
                        waveRiding, getVariant() == 1, this.level().isClientSide() ? "CLIENT" : "SERVER");
            }
        }

        // Driving client uses its local speed; otherwise the synced value
        float speed = this.level().isClientSide() && this.isLocalInstanceAuthoritative()
                ? clientSideSpeed : this.entityData.get(DATA_SPEED);
        float yaw = this.entityData.get(DATA_YAW);

        boolean hasPassenger = this.getControllingPassenger() instanceof Player;
        if (hasPassenger) {
            hadPassengerLastTick = true;
            Player player = (Player) this.getControllingPassenger();
            float riderYaw = player.getYRot();
            float boardYaw = this.getYRot();
            float yawDelta = riderYaw - boardYaw;
            while (yawDelta > 180.0F) yawDelta -= 360.0F;
            while (yawDelta < -180.0F) yawDelta += 360.0F;
            // The difference is wrapped into [-180, 180], and the board turns 30% of it per tick.
            // Example: board at 170 and rider at -170 gives yawDelta = -340, wrapped to +20, so the
            // yaw becomes 176.
            yaw = boardYaw + yawDelta * 0.3F;
            this.yRotO = this.getYRot();
            this.setYRot(yaw);
            this.entityData.set(DATA_YAW, yaw);

            double sprintMult = inputSprint ? SPRINT_MULTIPLIER : 1.0;
            // Don't allow acceleration if board is falling with nothing underneath (no support over land)
            boolean overLandAirborne = !hasNaturalWaterBelow() && !hasBoardSupport() && getWaterLevel() <= Double.MIN_VALUE;
            // Accelerating is disabled only when there is no natural water within 4 blocks below,
            // no support under any of the five sample points, and no water in the column.
            if (!overLandAirborne) {
                if (inputForward) {
                    // Don't accelerate into solid terrain — remove forward force when nose is blocked
                    // (but walking over grass/flowers is fine — isNoseTouchingSolid skips replaceable blocks)
                    if (!isNoseTouchingSolid(this.getX(), this.getZ(), yaw, 0.15)) {
                        speed += (float) (FORWARD_ACCEL * sprintMult);
                    }
                }
                if (inputBack) speed -= (float) BACKWARD_ACCEL;
                double yr = Math.toRadians(yaw);
                // This vector (-cos, -sin) is perpendicular to the forward vector (-sin, cos).
                // Left input subtracts it.
                double rightX = -Math.cos(yr), rightZ = -Math.sin(yr);
                if (inputLeft) {
                    strafeVelX -= rightX * STRAFE_ACCEL * sprintMult;
                    strafeVelZ -= rightZ * STRAFE_ACCEL * sprintMult;
                }
                if (inputRight) {
                    strafeVelX += rightX * STRAFE_ACCEL * sprintMult;
                    strafeVelZ += rightZ * STRAFE_ACCEL * sprintMult;
                }
            }
            if (this.level().isClientSide() && this.isLocalInstanceAuthoritative()) {
                clientLastSpeed = speed;
                clientLastYaw = yaw;
            }
        } else {
            // Passenger just dismounted — restore final speed
            if (hadPassengerLastTick) {
                // The final speed and yaw come from the shared client statics, on both sides,
                // because the driving client computed them.
                speed = clientLastSpeed;
                yaw = clientLastYaw;
                this.setYRot(yaw);
                this.entityData.set(DATA_SPEED, speed);
                if (this.level().isClientSide()) clientSideSpeed = speed;
                this.entityData.set(DATA_YAW, yaw);
                hadPassengerLastTick = false;
                cleanupAllWaveBlocks();
                // Clear stale synced state so next rider doesn't inherit it
                this.entityData.set(DATA_WAVE_RIDING, false);
                this.entityData.set(DATA_EXPECTED_Y, 0f);
            }
            // Reset all wave+jump state on dismount (both client and server)
            waveRiding = false;
            inJump = false;
            wavesPausedForJump = false;
            strafeVelX = 0; strafeVelZ = 0;
        }

        // The clamp runs before drag. A riding board's stored speed therefore tops out at 1.2 ×
        // 0.98 = 1.176 forward and 0.36 × 0.98 ≈ 0.353 backward.
        speed = (float) Math.max(-0.36, Math.min(MAX_SPEED, speed));

        double waterLevel = this.getWaterLevel();

        if (hasPassenger) {
            if (!inJump) speed *= (float) DRAG;
        } else {
            // Without a rider, speed loses 6% per tick and snaps to 0 below 0.005. From 0.5 this
            // takes about 75 ticks.
            speed *= (float) COAST_DRAG;
            if (Math.abs(speed) < 0.005F) speed = 0;
        }

        // Strafe momentum decays 15% per tick whether or not keys are held, so it fades after
        // release.
        strafeVelX *= 0.85;
        strafeVelZ *= 0.85;

        // Ground friction: board sliding on solid ground loses lateral momentum
        // Only applies when NOT on water, NOT jumping, and NOT in a wave ride
        if (!inJump && !isWaveRidingActive() && waterLevel <= Double.MIN_VALUE && !hasNaturalWaterBelow() && hasBoardSupport()) {
            // Applied on top of the normal drag, so sliding on dry ground loses 30% of forward
            // speed and half of the strafe speed each tick.
            speed *= 0.7F;
            strafeVelX *= 0.5;
            strafeVelZ *= 0.5;
        }

        // DIAGNOSTIC: speed drop during wave ride (client)
        if (this.level().isClientSide() && hasPassenger && waveRiding && getVariant() == 0) {
            float prevSpeed = clientSideSpeed;
            if (Math.abs(speed - prevSpeed) > 0.05F || (prevSpeed > 0.3F && speed < prevSpeed * 0.8F)) {
                LOGGER.info("[SPEED-DROP] prevSpeed={} newSpeed={} waterLevel={} heightLocked={} lockedMaxY={} boardY={} inJump={} gndFriction={}",
                        String.format("%.4f", prevSpeed), String.format("%.4f", speed), String.format("%.4f", waterLevel),
                        heightLocked, lockedMaxY, String.format("%.2f", this.getY()), inJump,
                        !inJump && !waveRiding && waterLevel <= Double.MIN_VALUE && !hasNaturalWaterBelow() && hasBoardSupport());
            }
        }

        this.entityData.set(DATA_SPEED, speed);
        // Update local prediction immediately
        if (this.level().isClientSide()) clientSideSpeed = speed;

        double yawRad = Math.toRadians(yaw);
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);

        double moveX = forwardX * speed + strafeVelX;
        double moveZ = forwardZ * speed + strafeVelZ;
        double moveY;

        if (inJump) {
            jumpVelY += GRAVITY;
            moveY = jumpVelY;
            // Land on a water surface while falling
            boolean canLand = waterLevel > Double.MIN_VALUE && jumpVelY < 0;
            // For v1 Board of Sea during wave ride: also land on wave water
            if (!canLand && isWaveRidingV1() && jumpVelY < 0) canLand = true;
            if (canLand && jumpGapActive) {
                // Don't land in the gap — only at exit ramp or once past the wave
                BlockPos belowPos = new BlockPos((int)Math.floor(this.getX()), (int)Math.floor(this.getY() - 1.0), (int)Math.floor(this.getZ()));
                if (isWaveWater(belowPos) || isWaveWater(belowPos.below())) {
                    canLand = false; // wave water below = gap area, don't land
                }
            }
            if (canLand) {
                // During v1 wave ride, land on the wave surface
                // Use the board's expected Y, not a fixed waterY
                double surface;
                if (isWaveRidingV1()) {
                    // A synced expected Y of 0 means "unset". Any value under 0.1 falls back to
                    // the water level.
                    surface = this.entityData.get(DATA_EXPECTED_Y);
                    if (surface < 0.1) surface = waterLevel + 0.05;
                } else {
                    surface = waterLevel + 0.05;
                }
                // A fall that would end more than 0.15 below the surface is caught in two ways.
                // During a v1 wave ride the board snaps onto the surface and the jump ends.
                // Otherwise it sits 0.1 under the surface with jumpVelY 0.08 and stays in the
                // jump, so the next ticks give a small rebound before landing in the 0.15 band
                // below.
                if (this.getY() + moveY < surface - 0.15) {
                    if (isWaveRidingV1()) {
                        this.setPos(this.getX(), surface, this.getZ());
                        moveY = 0; jumpVelY = 0; inJump = false;
                    } else {
                        this.setPos(this.getX(), surface - 0.1, this.getZ());
                        moveY = 0; jumpVelY = 0.08; // soft bounce
                    }
                } else if (this.getY() + moveY < surface) {
                    this.setPos(this.getX(), surface, this.getZ());
                    moveY = 0; jumpVelY = 0; inJump = false;
                }
            }
        } else if (isWaveRidingV1()) {
            // v1: smooth up-down rise, always on water
            if (waveRideWarmup > 0) { waveRideWarmup--; }
            if (hasNaturalWaterBelow()) {
                // Natural water below: use expected wave Y (smooth vertical, no sudden jumps)
                moveY = 0;
            } else if (hasBoardSupport()) {
                // Over land with support from ANY part of the board: lock ON TOP — do not fall
                // Handles tilted board where nose or tail is supported but center is in air
                moveY = 0;
            } else {
                // Over land with NO support under the whole board: fall with gravity
                moveY = this.getDeltaMovement().y + GRAVITY;
            }
        } else if (isWaveRidingActive() && getVariant() == 0) {
            // v0: use GLOBAL CTRL state (client-side) so the bottom follows the wall
            boolean ctrlDown = clientCtrlHeld;
            if (waterLevel > Double.MIN_VALUE) {
                double targetY = waterLevel + 0.05;
                // CTRL: board bottom follows wall — only descend, never rise above current position
                if (ctrlDown) targetY = Math.min(targetY, this.getY());
                this.setPos(this.getX(), targetY, this.getZ()); moveY = 0;
            } else if (ctrlDown) {
                // Over land: let gravity naturally bring the board down to match the wall
                moveY = this.getDeltaMovement().y + GRAVITY;
            } else {
                // Over land with CTRL released: locked at the wave's lowest Y (don't descend further)
                moveY = 0;
            }
        } else if (waterLevel > Double.MIN_VALUE) {
            // RIDE (not wave riding, over water): normal water surface following
            this.setPos(this.getX(), waterLevel + 0.05, this.getZ()); moveY = 0;
        } else if (hasBoardSupport()) {
            // Over land with support under any part of the board: lock height, let terrain slope handle it
            moveY = 0;
        } else {
            // Over land with NO support under the whole board: fall with gravity
            moveY = this.getDeltaMovement().y + GRAVITY;
        }

        // Cap horizontal speed when falling over terrain (prevents slingshot off cliff edges)
        if (moveY < -0.01 && waterLevel <= Double.MIN_VALUE && !hasNaturalWaterBelow()) {
            // Limits the horizontal step to |speed| while falling over land. Example: forward 0.2
            // plus 0.1 of perpendicular strafe is about 0.224, scaled back to 0.2.
            double horizontalSpeed = Math.sqrt(moveX * moveX + moveZ * moveZ);
            double maxHorizontal = Math.abs(speed);
            if (horizontalSpeed > maxHorizontal && horizontalSpeed > 0.001) {
                double scale = maxHorizontal / horizontalSpeed;
                moveX *= scale;
                moveZ *= scale;
            }
        }

        // DIAGNOSTIC: Falling raw values before nose block
        if (this.level().isClientSide() && hasPassenger && !hasNaturalWaterBelow() && waterLevel <= Double.MIN_VALUE) {
            double horizontal = Math.sqrt(moveX * moveX + moveZ * moveZ);
            LOGGER.info("[FALL-DBG] speed={} lateral={} moveY={} moveX={} moveZ={} strX={} strZ={} touchGnd={} boardSup={} waveRid={} Y={}",
                String.format("%.4f", speed), String.format("%.4f", horizontal), String.format("%.4f", moveY),
                String.format("%.4f", moveX), String.format("%.4f", moveZ),
                String.format("%.4f", strafeVelX), String.format("%.4f", strafeVelZ),
                isTouchingSolidGround(), hasBoardSupport(), waveRiding,
                String.format("%.2f", this.getY()));
        }

        double newX = this.getX() + moveX;
        double newY = this.getY() + moveY;
        double newZ = this.getZ() + moveZ;

        // Clear flowers at board footprint
        double fYaw = Math.toRadians(yaw);
        double fSin = -Math.sin(fYaw), fCos = Math.cos(fYaw);
        int boardY = (int)Math.floor(newY);
        // Samples about every 0.4 blocks along and 0.7 across the board at the new position. Only
        // the server breaks flowers, and they drop as items.
        for (double along = -1.2; along <= 1.2; along += 0.4) {
            for (double across = -0.7; across <= 0.7; across += 0.7) {
                double cx = newX + fSin * along + fCos * across;
                double cz = newZ + fCos * along - fSin * across;
                BlockPos fp = new BlockPos((int)Math.floor(cx), boardY, (int)Math.floor(cz));
                if (this.level().getBlockState(fp).getBlock() instanceof FlowerBlock && !this.level().isClientSide()) {
                    this.level().destroyBlock(fp, true);
                }
            }
        }

        // Clear flowers at ground below (only when NOT wave-riding)
        if (!isWaveRidingActive()) {
            BlockPos groundCheck = new BlockPos((int)Math.floor(newX), (int)Math.floor(newY), (int)Math.floor(newZ));
            BlockState groundState = this.level().getBlockState(groundCheck);
            if (groundState.getBlock() instanceof FlowerBlock) {
                if (!this.level().isClientSide()) this.level().destroyBlock(groundCheck, true);
            } else if (!groundState.isAir() && !groundState.is(Blocks.WATER) &&
                    !isWaveWater(groundCheck) && !groundState.getFluidState().is(net.minecraft.tags.FluidTags.WATER) &&
                    !groundState.canBeReplaced()) {
                // Land on solid ground when not wave riding — prevents clipping into terrain.
                newY = groundCheck.getY() + 1.0;
                moveY = 0;
                jumpVelY = 0;
                inJump = false;
            }
        }

        // v1 (Board of Sea): expected wave Y — smoothly follow the wave profile
        // But NOT during jump — board should follow the jump arc, not snap to the wave
        if (isWaveRidingV1() && !inJump && hasNaturalWaterBelow()) {
            double syncedY = this.entityData.get(DATA_EXPECTED_Y);
            // Overrides the Y computed above with the server's expected wave height. This only
            // happens when that value is set, meaning above 0.1.
            if (syncedY > 0.1) newY = syncedY;
        }

        // v1: Resume waves after jump lands back on water
        if (wavesPausedForJump && !inJump && this.getY() <= preJumpY + 0.1) {
            // Waves resume once the board is out of the jump and back within 0.1 of the height it
            // jumped from.
            wavesPausedForJump = false;
            LOGGER.info("[JUMP-DEBUG] Waves RESUMED at Y={} preJumpY={} side={}",
                    String.format("%.3f", this.getY()), String.format("%.3f", preJumpY), this.level().isClientSide() ? "CLIENT" : "SERVER");
        }

        // Real-time wall: fill from the NEW nose position (not current body which is behind)
        if (!this.level().isClientSide() && waveRiding && getVariant() == 1
                && isEntirelyOverWater()) {
            // A cap of 999 means "no cap". For v1 it is always cut down to three rows above the
            // start row.
            int maxWaterY = heightLocked ? lockedMaxY : 999;
            maxWaterY = Math.min(maxWaterY, waveRideStartY + WAVE_HEIGHT_MAX);
            // The fill distance follows the speed reported by the driving client, not this
            // entity's synced speed.
            predictiveForwardFill(newX, newZ, yaw, clientLastSpeed, maxWaterY);
        }

        // Block wall at actual proposed position — clips so nose doesn't poke into walls
        // Only in the forward direction; backward driving is never blocked
        if (speed > 0 && !isWaveRidingActive() && isNoseTouchingSolid(newX, newZ, yaw, 0.0)) {
            // Binary search for the furthest fraction of the move that keeps the nose clear
            double safeT = 0.0, unsafeT = 1.0;
            // Invariant: the move fraction safeT keeps the nose clear, and unsafeT touches solid.
            // Ten halvings narrow the gap to 1/1024 of this tick's move.
            for (int iter = 0; iter < 10; iter++) {
                double midT = (safeT + unsafeT) / 2.0;
                double testX = this.getX() + moveX * midT;
                double testZ = this.getZ() + moveZ * midT;
                if (isNoseTouchingSolid(testX, testZ, yaw, 0.0)) unsafeT = midT;
                else safeT = midT;
            }
            newX = this.getX() + moveX * safeT;
            newZ = this.getZ() + moveZ * safeT;
            moveX = newX - this.getX();
            moveZ = newZ - this.getZ();
            // Hitting the nose zeroes forward and strafe speed on this side, including the shared
            // client speed, so the next tick does not push into the wall again.
            speed = 0;
            this.entityData.set(DATA_SPEED, 0f);
            clientSideSpeed = 0f;
            strafeVelX = 0; strafeVelZ = 0;
            if (this.level().isClientSide()) clientLastSpeed = 0;
        }

        // Wall collision: stop when the move would collide.
        // Wave riding: don't block — wave water above walls is intentional.
        if ((moveX != 0 || moveZ != 0) && speed >= 0 && !isWaveRidingActive()) {
            // Check if the FULL movement is allowed
            AABB newBox = this.getBoundingBox().move(moveX, 0, moveZ);
            // Tests the whole horizontal move at once and stops outright rather than sliding. This
            // check is skipped during wave riding and when reversing.
            if (!this.level().noCollision(this, newBox)) {
                // DIAGNOSTIC: check why blocked
                if (this.level().isClientSide()) {
                    AABB curBox = this.getBoundingBox();
                    LOGGER.info("[COLLIDE-DEBUG] BLOCKED! curCenter=({}, {}) curBox=[{} to {}] x [{} to {}] newBox=[{} to {}] x [{} to {}] moveXZ=({}, {})",
                        String.format("%.3f", this.getX()), String.format("%.3f", this.getZ()),
                        String.format("%.3f", curBox.minX), String.format("%.3f", curBox.maxX), String.format("%.3f", curBox.minZ), String.format("%.3f", curBox.maxZ),
                        String.format("%.3f", newBox.minX), String.format("%.3f", newBox.maxX), String.format("%.3f", newBox.minZ), String.format("%.3f", newBox.maxZ),
                        String.format("%.3f", moveX), String.format("%.3f", moveZ));
                }
                // STOP completely — don't slide along wall, don't accumulate speed
                newX = this.getX(); newZ = this.getZ();
                moveX = 0; moveZ = 0; speed = 0;
                this.entityData.set(DATA_SPEED, 0f);
                clientSideSpeed = 0f;
                strafeVelX = 0; strafeVelZ = 0;
                if (this.level().isClientSide()) clientLastSpeed = 0;
            }
        }

        // DIAGNOSTIC: Log before setPos to track position corruption
        if (this.getControllingPassenger() instanceof Player) {
            LOGGER.info("[LAND-DEBUG] BEFORE setPos newPos=({}, {}, {}) moveXYZ=({}, {}, {}) speed={} side={}",
                    String.format("%.4f", newX), String.format("%.4f", newY), String.format("%.4f", newZ),
                    String.format("%.4f", moveX), String.format("%.4f", moveY), String.format("%.4f", moveZ),
                    String.format("%.4f", speed), this.level().isClientSide() ? "CLIENT" : "SERVER");
        }
        this.setPos(newX, newY, newZ);
        this.setDeltaMovement(moveX, moveY, moveZ);
        // Only the client records the last position it set.
        if (this.level().isClientSide()) { lastSetX = newX; lastSetZ = newZ; }

        // Jump gap tracking via shared static flag (client-side only)
        if (jumpGapActive && this.level().isClientSide()) {
            jumpGapTicks++;
            // Clear the gap after at least minWait ticks, once landed or back near the origin height
            int minWait = Math.max(8, (int)(jumpGapPower / 0.04 * 1.8)); // estimate air time
            // minWait estimates air time as ticks-to-apex × 1.8, since power / 0.04 is the number
            // of ticks gravity needs to cancel the launch speed. Example: power 0.4 gives 10 × 1.8
            // = 18 ticks. Powers below about 0.18 fall back to the floor of 8.
            if (jumpGapTicks > minWait && (!inJump || this.getY() <= jumpGapOriginY + 0.5)) {
                jumpGapActive = false; jumpGapTicks = 0;
            }
        } else if (!this.level().isClientSide()) {
            // The server keeps its own gap counter at 0, since the gap is tracked only on the
            // client.
            jumpGapTicks = 0; // only server/single-player resets its own counter
        }

        // DIAGNOSTIC: waveRiding state on server tick (every 20 ticks = 1 sec)
        if (!this.level().isClientSide() && hasPassenger && this.tickCount % 20 == 0) {
            LOGGER.info("[WAVE-STATE] waveRiding={} wavesPausedForJump={} jumpGapActive={} variant={} overWater={} wasOverLand={} waveRideStartY={} waveRideHeight={} side=SERVER",
                    waveRiding, wavesPausedForJump, jumpGapActive, getVariant(),
                    hasNaturalWaterBelow(), wasOverLand, waveRideStartY, waveRideHeight);
        }

        // Server: advanced v0/v1 wave riding with height control
        if (!this.level().isClientSide() && waveRiding && !wavesPausedForJump && !jumpGapActive) {
            BlockPos boardPos = this.blockPosition();
            // Global SPACE/CTRL state — applies to ALL wave riding (v0+v1), client-driven
            if (clientSpaceHeld) {
                // SPACE removes the cap, since 999 means unlimited. Releasing both keys relocks
                // the cap one block above the board's current block.
                heightLocked = false; lockedMaxY = 999;
            } else if (!clientSpaceHeld && !clientCtrlHeld && !heightLocked) {
                heightLocked = true; lockedMaxY = blockPosition().getY() + 1;
            }
            if (clientCtrlHeld) {
                if (!heightLocked) {
                    heightLocked = true; lockedMaxY = boardPos.getY() + 1;
                }
                descendTicks++;
                if (descendTicks >= 2) {
                    // Find the lowest wave water, but never below waveRideStartY
                    // (the starting torus base is fixed — CTRL can descend to it, not past it)
                    int minDescendY = waveRideStartY + 1;
                    int searchFromY = lockedMaxY; // optimize: start from current max
                    // Searches up to 65 blocks down from the current cap for the first block that
                    // is neither wave water nor air/replaceable. Natural water puts the floor one
                    // block above it, and a solid block puts it two above. If nothing is found the
                    // floor stays at waveRideStartY + 1.
                    for (int sy = searchFromY; sy >= searchFromY - 64; sy--) {
                        BlockPos check = new BlockPos(boardPos.getX(), sy, boardPos.getZ());
                        BlockState checkState = this.level().getBlockState(check);
                        if (!isWaveWater(check)) {
                            if (checkState.is(Blocks.WATER)) { minDescendY = sy + 1; break; }
                            if (!checkState.isAir() && !checkState.canBeReplaced()) { minDescendY = sy + 2; break; }
                        }
                    }
                    // Example: with a cap of 70 and the floor at 65, holding CTRL lowers the cap
                    // one block every 2 ticks and reaches 65 after 10 ticks, then holds there.
                    lockedMaxY--; // descend 1 block
                    if (lockedMaxY < minDescendY) lockedMaxY = minDescendY;
                    descendTicks = 0;
                }
            } else { descendTicks = 0; }
            // The cap applies only while locked.
            int maxWaterY = heightLocked ? lockedMaxY : 999;
            if (getVariant() == 1) maxWaterY = Math.min(maxWaterY, waveRideStartY + WAVE_HEIGHT_MAX);

            if (getVariant() == 1) {
                boolean entirelyOverWater = isEntirelyOverWater();
                // Track last position that was over water (for scan injection)
                if (!entirelyOverWater) {
                    lastWaveX = this.getX(); lastWaveZ = this.getZ();
                    wasOverLand = true;
                }
                // Over-land→water transition: re-gather wave height from current
                // board Y so the torus doesn't show full height instantly
                if (entirelyOverWater && wasOverLand) {
                    wasOverLand = false;
                    BlockPos bpos = this.blockPosition();
                    for (int scanY = bpos.getY(); scanY >= bpos.getY() - 10; scanY--) {
                        BlockPos check = new BlockPos(bpos.getX(), scanY, bpos.getZ());
                        FluidState fs = this.level().getFluidState(check);
                        if (fs.is(net.minecraft.tags.FluidTags.WATER) && !isWaveWater(check)) {
                            double waterSurface = scanY + fs.getHeight(this.level(), check);
                            waveRideBaseY = waterSurface;
                            waveRideStartY = scanY;
                            // Set waveRideHeight from current Y so the ramp starts where
                            // the board is, not at 0
                            int instantHeight = (int)Math.round(this.getY() - waterSurface);
                            // Example: a board 2.4 above the water surface rounds to height 2, so
                            // the ramp continues from 2 instead of restarting at 0. The value is
                            // clamped to 0..3.
                            waveRideHeight = Math.max(0, Math.min(instantHeight, WAVE_HEIGHT_MAX));
                            waveHeightTimer = 0;
                            break;
                        }
                    }
                }
                if (!entirelyOverWater) {
                    lastWaveX = this.getX(); lastWaveZ = this.getZ();
                    // Clearing the expected Y lets clients fall back to normal surface following
                    // while any part of the board is over land.
                    this.entityData.set(DATA_EXPECTED_Y, 0f);
                } else {
                    // Smooth height ramp: 0→3, one block per WAVE_HEIGHT_RAMP_TICKS.
                    if (waveRideHeight < WAVE_HEIGHT_MAX) {
                        waveHeightTimer++;
                        // The height rises one block every 8 ticks while the board is entirely
                        // over water, so 0 to 3 takes 24 ticks.
                        if (waveHeightTimer >= WAVE_HEIGHT_RAMP_TICKS) {
                            waveRideHeight++;
                            waveHeightTimer = 0;
                        }
                    }
                    // Example: base 62.95 at height 2 gives an expected Y of 64.95.
                    expectedWaveY = waveRideBaseY + waveRideHeight;
                    this.entityData.set(DATA_EXPECTED_Y, (float) expectedWaveY);
                    // Fill at the block ROW the board is actually floating on.
                    // As waveRideHeight increases, the wall grows UPWARD from waveRideStartY.
                    int apexY = waveRideStartY + waveRideHeight;
                    // Always place wave water at the board apex so there is a wave
                    // block under the player
                    placeWaveWaterForward(new BlockPos(boardPos.getX(), apexY, boardPos.getZ()));
                    // Also fill all columns under the board footprint at apex height
                    // (prevents air gaps between nose and mid-body)
                    double ex = this.getX(), ez = this.getZ();
                    // Covers the 1 or 2 columns on each axis that a one-block square around the
                    // board centre touches.
                    int bx0 = (int)Math.floor(ex - 0.5), bx1 = (int)Math.floor(ex + 0.5);
                    int bz0 = (int)Math.floor(ez - 0.5), bz1 = (int)Math.floor(ez + 0.5);
                    for (int bx = bx0; bx <= bx1; bx++)
                        for (int bz = bz0; bz <= bz1; bz++)
                            placeWaveWaterForward(new BlockPos(bx, apexY, bz));
                    // Predictive wall: fill AHEAD of the board at apex height
                    double fYawApex = Math.toRadians(this.getYRot());
                    double sinApex = -Math.sin(fYawApex), cosApex = Math.cos(fYawApex);
                    double spd = clientLastSpeed;
                    // Fills at least 2 half-block steps ahead, and more as speed rises. Example:
                    // speed 0.7 gives ceil(3.5) = 4 steps, up to 2 blocks ahead.
                    for (int ahead = 1; ahead <= Math.max(2, (int)Math.ceil(spd * 5)); ahead++) {
                        double predX = ex + sinApex * ahead * 0.5;
                        double predZ = ez + cosApex * ahead * 0.5;
                        int px0 = (int)Math.floor(predX - 0.5), px1 = (int)Math.floor(predX + 0.5);
                        int pz0 = (int)Math.floor(predZ - 0.5), pz1 = (int)Math.floor(predZ + 0.5);
                        for (int px = px0; px <= px1; px++)
                            for (int pz = pz0; pz <= pz1; pz++)
                                placeWaveWaterForward(new BlockPos(px, apexY, pz));
                    }
                    // Fill diagonally along the path travelled since the last tick (standard trail fill)
                    double fYaw1 = Math.toRadians(this.getYRot());
                    double sinY = -Math.sin(fYaw1), cosY = Math.cos(fYaw1);
                    double travelDist = Math.sqrt(Math.pow(this.getX() - lastWaveX, 2) + Math.pow(this.getZ() - lastWaveZ, 2));
                    // Samples roughly every 1/80 block of the distance moved since the last fill,
                    // with at least 4 steps. Example: 0.5 blocks travelled gives 40 steps and 41
                    // samples, each covering 7×7 columns.
                    int steps = Math.max(4, (int)Math.ceil(travelDist * 80.0));
                    for (int step = 0; step <= steps; step++) {
                        double t = (double) step / steps;
                        double interpX = lastWaveX + (this.getX() - lastWaveX) * t;
                        double interpZ = lastWaveZ + (this.getZ() - lastWaveZ) * t;
                        int sx = (int)Math.floor(interpX);
                        int sz = (int)Math.floor(interpZ);
                        for (int dx = -3; dx <= 3; dx++) {
                            for (int dz = -3; dz <= 3; dz++) {
                                int topY = getDiagonalTopY(sx + dx, sz + dz, maxWaterY);
                                // The loop starts and stops at topY, so its body runs exactly once
                                // and only the top block of each column is placed.
                                for (int y = topY; y >= topY; y--) {
                                    placeWaveWaterForward(new BlockPos(sx + dx, y, sz + dz));
                                }
                            }
                        }
                    }
                    // Forward predictive (in front of board)
                    double currentSpeed = clientLastSpeed;
                    if (currentSpeed > 0.001) {
                        int reach = Math.max(4, (int)Math.ceil(currentSpeed * 10.0));
                        int totalSteps = reach * 4;
                        for (int step = 0; step <= totalSteps; step++) {
                            double t = (double) step / totalSteps;
                            double dist = t * reach;
                            double ax = this.getX() + sinY * dist;
                            double az = this.getZ() + cosY * dist;
                            int sx = (int)Math.floor(ax);
                            int sz = (int)Math.floor(az);
                            for (int dx = -3; dx <= 3; dx++) {
                                for (int dz = -3; dz <= 3; dz++) {
                                    int topYF = getDiagonalTopY(sx + dx, sz + dz, maxWaterY);
                                    // Runs once per column, at topYF only.
                                    for (int y = topYF; y >= topYF; y--) {
                                        placeWaveWaterForward(new BlockPos(sx + dx, y, sz + dz));
                                    }
                                }
                            }
                        }
                    }
                    lastWaveX = this.getX(); lastWaveZ = this.getZ();
                }
            } else {
                // v0 (Flying surfboard): original placement logic
                int py = heightLocked ? lockedMaxY : boardPos.getY() + 1;
                if (!heightLocked && lastWaveY > 0 && py > lastWaveY) {
                    // While unlocked, the v0 wall rises at most one block every 3 ticks, even if
                    // the board climbs faster.
                    py = (tickCount % 3 == 0) ? lastWaveY + 1 : lastWaveY;
                }
                double fYaw0 = Math.toRadians(this.getYRot());
                double sin0 = -Math.sin(fYaw0), cos0 = Math.cos(fYaw0);
                double travelDist = Math.sqrt(Math.pow(this.getX() - lastWaveX, 2) + Math.pow(this.getZ() - lastWaveZ, 2));
                // About 12 samples per block travelled. Example: 0.5 blocks gives 6 steps.
                int steps = Math.max(1, (int)Math.ceil(travelDist * 12.0));
                // Fill entire Y range between current and last position (full fill, no gaps)
                int minFillY = Math.min(py, lastWaveY);
                // Every row between the previous and the new wall height is filled, so a height
                // change leaves no hole.
                int maxFillY = Math.max(py, lastWaveY);
                for (int step = 0; step <= steps; step++) {
                    double t = (double) step / steps;
                    int ix = (int)Math.floor(lastWaveX + (this.getX() - lastWaveX) * t);
                    int iz = (int)Math.floor(lastWaveZ + (this.getZ() - lastWaveZ) * t);
                    int interpY = (int)Math.round(lastWaveY + (py - lastWaveY) * t);
                    for (int fillY = minFillY; fillY <= maxFillY; fillY++)
                        placeWaveWater(new BlockPos(ix, fillY, iz));
                    placeWaveWater(new BlockPos(ix, interpY, iz));
                    int aix = (int)Math.floor(lastWaveX + (this.getX() - lastWaveX) * t + sin0 * 1.5);
                    int aiz = (int)Math.floor(lastWaveZ + (this.getZ() - lastWaveZ) * t + cos0 * 1.5);
                    for (int fillY = minFillY; fillY <= maxFillY; fillY++)
                        placeWaveWater(new BlockPos(aix, fillY, aiz));
                }
                placeWaveWater(new BlockPos(boardPos.getX(), py, boardPos.getZ()));
                lastWaveX = this.getX(); lastWaveZ = this.getZ(); lastWaveY = py;
            }
        }

        // Server-side wave effects
        if (!this.level().isClientSide()) {
            int currentTrigger = this.entityData.get(DATA_WAVE_TRIGGER);
            // Requests arriving during the cooldown or out of water are dropped, not queued,
            // because lastSeen advances every tick.
            if (currentTrigger > lastSeenWaveTrigger && waveCooldown <= 0 && this.getWaterLevel() > Double.MIN_VALUE) {
                triggerWave();
                waveCooldown = WAVE_COOLDOWN_TICKS;
            }
            lastSeenWaveTrigger = currentTrigger;
            if (waveCooldown > 0) waveCooldown--;
            tickWaves();
        }
    }

    // ──────────────── HELPERS ────────────────
    private double getWaterLevel() {
        // Highest water surface in the column from one block below to three above the board
        BlockPos pos = this.blockPosition();
        // Double.MIN_VALUE is the smallest positive double, not the most negative one. It serves
        // as the "no water in this column" result, and every caller tests "> Double.MIN_VALUE" to
        // mean "water found".
        double highest = Double.MIN_VALUE;
        for (int y = pos.getY() - 1; y <= pos.getY() + 3; y++) {
            BlockPos checkPos = new BlockPos(pos.getX(), y, pos.getZ());
            FluidState fluid = this.level().getFluidState(checkPos);
            if (fluid.is(net.minecraft.tags.FluidTags.WATER)) {
                // getHeight returns 0-1, so actual water top = block Y + fluid height
                double fluidTop = y + fluid.getHeight(this.level(), checkPos);
                if (fluidTop > highest) {
                    highest = fluidTop;
                }
            }
        }
        return highest;
    }

    @Override
    public boolean canCollideWith(Entity other) {
        // Collides with anything pushable or pickable, except entities riding the same vehicle.
        return (other.isPushable() || other.isPickable()) && !this.isPassengerOfSameVehicle(other);
    }

    @Override
    public ItemStack getPickResult() {
        return new ItemStack(this.getVariant() == 1 ? SurfboardRegistries.DUDE2_ITEM.get() : SurfboardRegistries.SURFBOARD_ITEM.get());
    }

    // ──────────────── WAVE SYSTEM ────────────────
    private void triggerWave() {
        double yawRad = Math.toRadians(this.getYRot());
        double frontX = this.getX() + (-Math.sin(yawRad)) * 1.5;
        double frontZ = this.getZ() + (Math.cos(yawRad)) * 1.5;
        // The ring starts 1.5 blocks ahead of the board at its current Y and keeps the yaw it had
        // at spawn.
        activeWaveRings.add(new WaveRing(frontX, this.getY(), frontZ, this.getYRot()));
    }

    private void tickWaves() {
        var ringIt = activeWaveRings.iterator();
        while (ringIt.hasNext()) {
            WaveRing ring = ringIt.next();
            ring.tick();
            placeWaveArc(ring);
            if (ring.isDone()) ringIt.remove();
        }

        // v0 only: speed-dependent cap on the wave trail
        if (getVariant() == 0 && (waveRiding || !placedWaveBlocks.isEmpty())) {
            double trailSpd = Math.abs(this.entityData.get(DATA_SPEED));
            int boardX = (int)Math.floor(this.getX());
            int boardZ = (int)Math.floor(this.getZ());
            int maxBlocks;
            // Example at speed 0.5: with no keys held, 0.5 × 1200 = 600, which stays inside the
            // [100, 800] clamp. With CTRL held it is max(80, 200) = 200, and with SPACE held
            // max(120, 250) = 250. At speed 0.05 with no keys, 60 is raised to 100.
            if (!waveRiding) maxBlocks = 0;
            else if (clientCtrlHeld) maxBlocks = Math.max(80, (int)(trailSpd * 400));
            else if (clientSpaceHeld) maxBlocks = Math.max(120, (int)(trailSpd * 500));
            else maxBlocks = Math.max(100, Math.min(800, (int)(trailSpd * 1200)));

            // Only SHORTEN timers on blocks beyond maxBlocks (don't eat new blocks)
            int freshCount = 0;
            // A v0 block placed with ticksLeft 200 counts as fresh. The v0 expiry loop only counts
            // down blocks below 200, so a fresh block lives until this cap marks it down to 20.
            // The list is in insertion order, so the oldest fresh blocks are marked first.
            for (PlacedWaveBlock pwb : placedWaveBlocks) if (pwb.ticksLeft >= 200) freshCount++;
            if (freshCount > maxBlocks) {
                // At most 5 blocks are marked per tick, so an overflow drains gradually. When not
                // wave riding, maxBlocks is 0 and every fresh block is marked, 5 per tick.
                int toMark = Math.min(freshCount - maxBlocks, 5);
                int marked = 0;
                for (PlacedWaveBlock pwb : placedWaveBlocks) {
                    if (marked >= toMark) break;
                    if (pwb.ticksLeft >= 200) { pwb.ticksLeft = 20; marked++; }
                }
            }
        }

        if (getVariant() == 0) {
            // ── v0 (Flying Surfboard): simple uniform TTL ──
            // Wave blocks live for their TTL and vanish. No distance/strict cleanup.
            var v0It = placedWaveBlocks.iterator();
            while (v0It.hasNext()) {
                PlacedWaveBlock pwb = v0It.next();
                // Only blocks below 200 age here. Fresh trail blocks wait for the cap above, while
                // arc blocks start well under 200 and age at once.
                if (pwb.ticksLeft < 200) {
                    pwb.ticksLeft--;
                    if (pwb.ticksLeft <= 0) {
                        // Expired v0 blocks are set to air, not back to their recorded original
                        // state.
                        this.level().setBlock(pwb.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        trackedPositions.remove(pwb.pos); trackedMap.remove(pwb.pos); v0It.remove();
                        // Schedule a tick on wave water directly below
                        if (!this.level().isClientSide()) {
                            BlockPos below = pwb.pos.below();
                            if (this.level().getBlockState(below).getBlock() == SurfboardRegistries.WAVE_WATER_BLOCK.get()) {
                                this.level().scheduleTick(below, SurfboardRegistries.WAVE_WATER_BLOCK.get(), 10);
                            }
                        }
                    }
                }
            }
        } else {
            // ── v1 (Board of Sea): height-adaptive TTL + stale trail trimming ──
            var blockIt = placedWaveBlocks.iterator();
            List<BlockPos> v1Removed = new ArrayList<>();
            while (blockIt.hasNext()) {
                PlacedWaveBlock pwb = blockIt.next();
                double dist = Math.sqrt(Math.pow(pwb.pos.getX() - this.getX(), 2) + Math.pow(pwb.pos.getZ() - this.getZ(), 2));

                // Skip wave riding current position from immediate cleanup;
                // but remove blocks near the board that are above the current ramp.
                // Only apply this check when waveRiding.
                if (waveRiding) {
                    double exDist = Math.abs(pwb.pos.getX() + 0.5 - this.getX()) + Math.abs(pwb.pos.getZ() + 0.5 - this.getZ());
                    // The block directly under the board at the current apex height is kept
                    // untouched.
                    if (exDist < 1.0 && pwb.pos.getY() == waveRideStartY + waveRideHeight) { continue; }
                    double rYaw = Math.toRadians(this.getYRot());
                    double rdx = pwb.pos.getX() + 0.5 - this.getX();
                    double rdz = pwb.pos.getZ() + 0.5 - this.getZ();
                    double rFwd = rdx * (-Math.sin(rYaw)) + rdz * Math.cos(rYaw);
                    double heightRatio = Math.min(1.0, (double)waveRideHeight / WAVE_HEIGHT_MAX);
                    // Keep zone: 2 blocks ahead, and 2 + 4 × (height / 3) blocks behind. Example:
                    // height 0 gives 2 both ways; height 3 gives 6 behind.
                    double keepDist = rFwd >= 0 ? 2.0 : 2.0 + 4.0 * heightRatio;
                    if (dist <= keepDist) {
                        // Re-resolve allowed height against the CURRENT ramp.
                        int allowedTopY = getDiagonalTopY(pwb.pos.getX(), pwb.pos.getZ(), waveRideStartY + WAVE_HEIGHT_MAX);
                        if (pwb.pos.getY() > allowedTopY) {
                            this.level().setBlock(pwb.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                            v1Removed.add(pwb.pos); trackedPositions.remove(pwb.pos); trackedMap.remove(pwb.pos); blockIt.remove();
                        }
                        // Blocks inside the keep zone skip the countdown below, so they do not
                        // age. They are only removed when they sit above the current ramp profile.
                        continue;
                    }
                }

                double killDist = 5.0; // default for wave rings (not waveRiding)
                if (waveRiding) {
                    // Keep 2 blocks ahead, and behind up to 2 + 4 blocks as the wave height grows
                    double spd = Math.sqrt(Math.pow(this.getX() - this.xo, 2) + Math.pow(this.getZ() - this.zo, 2));
                    if (getVariant() == 1) {
                        double kYaw = Math.toRadians(this.getYRot());
                        double kdx = pwb.pos.getX() + 0.5 - this.getX();
                        double kdz = pwb.pos.getZ() + 0.5 - this.getZ();
                        double kFwd = kdx * (-Math.sin(kYaw)) + kdz * Math.cos(kYaw);
                        double hRatio = Math.min(1.0, (double)waveRideHeight / WAVE_HEIGHT_MAX);
                        killDist = kFwd >= 0 ? 2.0 : 2.0 + 4.0 * hRatio;
                    } else {
                        killDist = Math.max(5.0, spd * 45.0 + 8);
                    }
                }
                // Anything beyond killDist expires this tick regardless of its remaining time.
                pwb.ticksLeft--;
                // Always enforce killDist
                if (dist > killDist) pwb.ticksLeft = 0;
                if (pwb.ticksLeft <= 0) {
                    this.level().setBlock(pwb.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    v1Removed.add(pwb.pos); trackedPositions.remove(pwb.pos); trackedMap.remove(pwb.pos); blockIt.remove();
                }
            }
            // The wide stray-water sweep runs only when not wave riding, so the live wall is not
            // scanned every tick.
            if (!v1Removed.isEmpty() && !waveRiding) {
                cleanWaveWater(v1Removed);
            }
        }
    }

    /**
     * Removes wave water that no board tracks in the bounding box of the removed positions, widened
     * by 8 in X and Z, 64 down and 3 up. Example: a single position scans 17 × 17 × 68 = 19,652
     * blocks. An empty list returns at once.
     */
    private void cleanWaveWater(List<BlockPos> removed) {
        if (removed.isEmpty()) return;
        LOGGER.info("[CLEAN-WAVE] cleanWaveWater called with {} positions, scanning ±8 area", removed.size());

        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (BlockPos p : removed) {
            minX = Math.min(minX, p.getX()); maxX = Math.max(maxX, p.getX());
            minZ = Math.min(minZ, p.getZ()); maxZ = Math.max(maxZ, p.getZ());
            minY = Math.min(minY, p.getY()); maxY = Math.max(maxY, p.getY());
        }
        minX -= 8; // ±8 XZ
        maxX += 8;
        minZ -= 8;
        maxZ += 8;
        minY -= 64; // deep Y scan below the removed blocks
        maxY += 3;
        // Another board's trail lasts up to 200 ticks at 1.2 blocks a tick, so boards within 240
        // blocks may own water in the box, and what they track is left to them.
        List<Entity> boards = this.level().getEntities(this, new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1).inflate(240),
                e -> e instanceof SurfboardEntity);

        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++)
                for (int y = minY; y <= maxY; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!trackedPositions.contains(p) && isWaveWater(p)
                            && boards.stream().noneMatch(b -> ((SurfboardEntity) b).hasTrackedBlock(p))) this.level().setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
    }

    private void removeColumn(int x, int z) {
        var it = placedWaveBlocks.iterator();
        while (it.hasNext()) {
            PlacedWaveBlock pwb = it.next();
            if (pwb.pos.getX() == x && pwb.pos.getZ() == z) {
                this.level().setBlock(pwb.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                trackedPositions.remove(pwb.pos); trackedMap.remove(pwb.pos); it.remove();
            }
        }
    }

    private void placeWaveArc(WaveRing ring) {
        double halfArc = 60.0;
        // About 3 points per block of radius, at least 4, spread from yaw - 60° in steps of 120° /
        // points. The last point stops one step short of yaw + 60°.
        int points = (int) (ring.radius * 3);
        if (points < 4) points = 4;
        for (int i = 0; i < points; i++) {
            double angleDeg = ring.yawDeg + (-halfArc + (halfArc * 2) * i / points);
            double angleRad = Math.toRadians(angleDeg);
            double bx = ring.originX + (-Math.sin(angleRad)) * ring.radius;
            double bz = ring.originZ + (Math.cos(angleRad)) * ring.radius;
            int baseY = (int) Math.floor(ring.originY);
            // Example: on the first placement the radius is 2.3, giving 3 × (1 - 2.3 / 12) ≈ 2.4,
            // truncated to 2 blocks. The height shrinks to the minimum of 1 as the ring widens.
            int waveHeight = Math.max(1, (int) (3.0 * (1.0 - ring.radius / WaveRing.MAX_RADIUS)));
            BlockPos waterCheck = new BlockPos((int)Math.floor(bx), baseY, (int)Math.floor(bz));
            boolean isWater = this.level().getFluidState(waterCheck).is(net.minecraft.tags.FluidTags.WATER) || this.level().getFluidState(waterCheck.below()).is(net.minecraft.tags.FluidTags.WATER);
            // Arc blocks go only where there is water at the ring's base row or just under it.
            // They stack upward from the row above.
            if (!isWater) continue;
            for (int dy = 0; dy < waveHeight; dy++) {
                BlockPos bpos = new BlockPos((int)Math.floor(bx), baseY + 1 + dy, (int)Math.floor(bz));
                BlockState current = this.level().getBlockState(bpos);
                if (!current.isAir() && !current.canBeReplaced()) continue;
                boolean alreadyPlaced = false;
                for (PlacedWaveBlock pwb : placedWaveBlocks) {
                    // Duplicates are found by a linear scan of the placed list. The cost grows
                    // with the trail length.
                    if (pwb.pos.equals(bpos)) { pwb.ticksLeft = 6 + (int)(ring.radius * 0.5); alreadyPlaced = true; break; }
                }
                if (!alreadyPlaced) {
                    PlacedWaveBlock pwb = new PlacedWaveBlock(bpos, current, 6 + (int)(ring.radius * 0.5));
                    placedWaveBlocks.add(pwb); trackedPositions.add(bpos); trackedMap.put(bpos, pwb);
                    this.level().setBlock(bpos, SurfboardRegistries.WAVE_WATER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                    if (!this.level().isClientSide()) {
                        this.level().scheduleTick(bpos, SurfboardRegistries.WAVE_WATER_BLOCK.get(), 100);
                    }
                }
            }
        }
    }

    private void placeWaveWater(BlockPos pos) {
        // Never place into the jump gap
        if (jumpGapActive) return;
        // A v1 block needs water at the position itself or one or two blocks under it.
        if (getVariant() == 1) {
            if (!level().getFluidState(pos.below()).is(net.minecraft.tags.FluidTags.WATER) &&
                !level().getFluidState(pos.below(2)).is(net.minecraft.tags.FluidTags.WATER) &&
                !level().getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER)) return;
        }
        // Unlike placeWaveWaterForward, this replaces natural water, but it does not replace
        // plants or other replaceable blocks.
        BlockState current = this.level().getBlockState(pos);
        if (!current.isAir() && !current.is(Blocks.WATER) && !isWaveWater(pos)
                && !current.getFluidState().is(net.minecraft.tags.FluidTags.WATER)) return;

        // An already tracked v0 block is left alone, and a v1 block gets its TTL refreshed to 15.
        PlacedWaveBlock existing = trackedMap.get(pos);
        if (existing != null) {
            // v0 (Flying Surfboard) — fixed TTL, don't refresh to avoid permanent blocks
            if (getVariant() == 0) return;
            // v1 (Board of Sea) — refresh the TTL
            existing.ticksLeft = 15;
            return;
        }

        BlockState original = (current.is(Blocks.WATER) || isWaveWater(pos))
                ? Blocks.AIR.defaultBlockState()
                : current;
        this.level().setBlock(pos, SurfboardRegistries.WAVE_WATER_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
        // On server, schedule a tick for the new wave block
        if (!this.level().isClientSide()) {
            this.level().scheduleTick(pos, SurfboardRegistries.WAVE_WATER_BLOCK.get(), 100);
        }
        int timer = (getVariant() == 0) ? 200 : 15;
        PlacedWaveBlock pwb = new PlacedWaveBlock(pos, original, timer);
        placedWaveBlocks.add(pwb); trackedPositions.add(pos); trackedMap.put(pos, pwb);
    }

    private int findNaturalWaterLevel(BlockPos center) {
        int radius = 5; int highest = 0;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                for (int dy = -30; dy <= 0; dy++) {
                    BlockPos check = new BlockPos(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    FluidState fluid = this.level().getFluidState(check);
                    if (fluid.is(FluidTags.WATER) && fluid.isSource() && !isOurBlock(check) && check.getY() > highest) {
                        highest = check.getY();
                    }
                }
        return highest;
    }

    private void cleanupAllWaveBlocks() {
        LOGGER.info("[CLEANUP-ALL] cleanupAllWaveBlocks called! blocks={} side={}", placedWaveBlocks.size(), this.level().isClientSide() ? "CLIENT" : "SERVER");
        new Exception("[CLEANUP-ALL] stacktrace").printStackTrace();
        List<BlockPos> allPositions = new ArrayList<>();
        for (PlacedWaveBlock pwb : placedWaveBlocks) {
            this.level().setBlock(pwb.pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            allPositions.add(pwb.pos);
        }
        // The tracking lists are cleared together, so trackedPositions, trackedMap and
        // placedWaveBlocks never disagree after a full cleanup.
        placedWaveBlocks.clear(); trackedPositions.clear(); trackedMap.clear(); activeWaveRings.clear();
        // Also scan ±8 for any wave water the tracking map might have missed
        cleanWaveWater(allPositions);
    }

    private boolean isOurBlock(BlockPos pos) {
        return trackedPositions.contains(pos);
    }

    private static class WaveRing {
        final double originX, originY, originZ;
        final float yawDeg;
        double radius;
        int age;
        static final double MAX_RADIUS = 12.0, EXPAND_SPEED = 0.8;
        static final int MAX_AGE = 20;
        WaveRing(double x, double y, double z, float yaw) {
            this.originX = x; this.originY = y; this.originZ = z;
            this.yawDeg = yaw; this.radius = 1.5; this.age = 0;
        }
        void tick() { age++; radius += EXPAND_SPEED; }
        /**
         * The radius starts at 1.5 and grows 0.8 per tick, so it passes 12 after 14 ticks. A ring
         * ends by radius before it reaches age 20.
         */
        boolean isDone() { return age >= MAX_AGE || radius >= MAX_RADIUS; }
    }

    private static class PlacedWaveBlock {
        final BlockPos pos; final BlockState originalState; int ticksLeft;
        PlacedWaveBlock(BlockPos blockPos, BlockState original, int ticks) { pos = blockPos; originalState = original; ticksLeft = ticks; }
    }
}
