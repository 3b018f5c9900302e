// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Something in a level: id, position, rotation, motion, riding, synced data. {@link #move} collides with
 * every block that blocks motion as a full cube.
 */
public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();

    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean noPhysics;
    protected boolean blocksBuilding;
    /** Set when the motion must be sent to clients at once. */
    public boolean needsSync;
    public int tickCount;
    public double fallDistance;
    private int remainingFireTicks;
    private boolean shiftKeyDown;
    private boolean sprinting;

    private final List<Entity> passengers = new ArrayList<>();
    private @Nullable Entity vehicle;
    private @Nullable RemovalReason removalReason;
    private @Nullable InterpolationHandler interpolation;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    // ---- identity ----

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- position, rotation, motion ----

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** One step of the way toward a position and rotation the server sent. */
    protected void lerpPositionAndRotationStep(int steps, double x, double y, double z, double yRot, double xRot) {
        double t = 1.0 / steps;
        setPos(getX() + (x - getX()) * t, getY() + (y - getY()) * t, getZ() + (z - getZ()) * t);
        setYRot(getYRot() + (float) (Mth.wrapDegrees(yRot - getYRot()) * t));
        setXRot(getXRot() + (float) ((xRot - getXRot()) * t));
    }

    /** Motion the server sent. */
    public void lerpMotion(Vec3 motion) {
        setDeltaMovement(motion);
    }

    public float getYRot() {
        return yRot;
    }

    public float getYRot(float partialTick) {
        return partialTick == 1.0F ? yRot : yRotO + Mth.wrapDegrees(yRot - yRotO) * partialTick;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getEyeHeight() {
        // The eye height is always 0.85 of the type's height here. Minecraft lets a type set its
        // own eye height, so a player's eyes sit at 1.62 rather than the 1.53 this gives for its
        // 1.8 height.
        return type.getHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        needsSync = true;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public float maxUpStep() {
        return 0.0F;
    }

    /** Moves by the motion, stopped by block cubes: Y first, then X, then Z. */
    public void move(MoverType type, Vec3 movement) {
        // Minecraft collides with each block's collision shape and with entities, can step up by
        // maxUpStep, and after Y clips the larger horizontal axis first. Here only whole cubes
        // block motion, nothing steps up, and X always goes before Z.
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            horizontalCollision = verticalCollision = onGround = false;
            return;
        }
        AABB box = getBoundingBox();
        double[] b = {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
        double[] d = {movement.x, movement.y, movement.z};
        List<int[]> cubes = new ArrayList<>();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = Mth.floor(b[0] + Math.min(0, d[0]) - 1e-7); x <= Mth.floor(b[3] + Math.max(0, d[0]) + 1e-7); x++) {
            for (int y = Mth.floor(b[1] + Math.min(0, d[1]) - 1e-7); y <= Mth.floor(b[4] + Math.max(0, d[1]) + 1e-7); y++) {
                for (int z = Mth.floor(b[2] + Math.min(0, d[2]) - 1e-7); z <= Mth.floor(b[5] + Math.max(0, d[2]) + 1e-7); z++) {
                    if (level.getBlockState(pos.set(x, y, z)).blocksMotion()) {
                        cubes.add(new int[] {x, y, z});
                    }
                }
            }
        }
        double[] moved = new double[3];
        for (int axis : new int[] {1, 0, 2}) {
            moved[axis] = clip(axis, d[axis], b, cubes);
            b[axis] += moved[axis];
            b[axis + 3] += moved[axis];
        }
        boolean hitX = moved[0] != d[0];
        boolean hitZ = moved[2] != d[2];
        horizontalCollision = hitX || hitZ;
        verticalCollision = moved[1] != d[1];
        onGround = verticalCollision && d[1] < 0;
        setPos(getX() + moved[0], getY() + moved[1], getZ() + moved[2]);
        if (onGround) {
            fallDistance = 0;
        } else if (moved[1] < 0) {
            fallDistance -= moved[1];
        }
        Vec3 v = getDeltaMovement();
        setDeltaMovement(hitX ? 0 : v.x, verticalCollision ? 0 : v.y, hitZ ? 0 : v.z);
    }

    private static double clip(int axis, double d, double[] b, List<int[]> cubes) {
        int a1 = (axis + 1) % 3;
        int a2 = (axis + 2) % 3;
        for (int[] c : cubes) {
            if (b[a1 + 3] <= c[a1] + 1e-7 || b[a1] >= c[a1] + 1 - 1e-7 || b[a2 + 3] <= c[a2] + 1e-7 || b[a2] >= c[a2] + 1 - 1e-7) {
                continue;
            }
            if (d > 0 && b[axis + 3] <= c[axis] + 1e-7) {
                d = Math.min(d, c[axis] - b[axis + 3]);
            } else if (d < 0 && b[axis] >= c[axis] + 1 - 1e-7) {
                d = Math.max(d, c[axis] + 1 - b[axis]);
            }
        }
        return d;
    }

    public boolean isInWater() {
        // Checks only the fluid in the block at the feet and ignores its height and the rest of
        // the box. Minecraft tracks water contact over the whole bounding box during the base
        // tick.
        return level.getFluidState(blockPosition()).is(FluidTags.WATER);
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    // ---- ticking and removal ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        // Minecraft's base tick also does fluid pushing and fire and lava damage. Here fire only
        // counts down and never hurts.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        if (level.isClientSide() && getInterpolation() != null) {
            getInterpolation().interpolate();
        }
    }

    protected @Nullable InterpolationHandler createInterpolationHandler() {
        return null;
    }

    /** Smooths the position updates the host sends to a client copy; null moves at once. */
    public @Nullable InterpolationHandler getInterpolation() {
        if (interpolation == null) {
            interpolation = createInterpolationHandler();
        }
        return interpolation;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason != null) {
            return;
        }
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        onRemoval(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void onRemoval(RemovalReason reason) {
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isSpectator() {
        return false;
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity e = vehicle; e != null; e = e.vehicle) {
            if (e.vehicle == this) {
                return false;
            }
        }
        if (!vehicle.canAddPassenger(this)) {
            return false;
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.stopRiding();
        }
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    protected void addPassenger(Entity passenger) {
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    public List<Entity> getPassengers() {
        return Collections.unmodifiableList(passengers);
    }

    public @Nullable Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public @Nullable Entity getVehicle() {
        return vehicle;
    }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }

    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    public @Nullable LivingEntity getControllingPassenger() {
        return null;
    }

    public void positionRider(Entity passenger) {
        positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (hasPassenger(passenger)) {
            moveFunction.accept(passenger, getX(), getY() + getBbHeight(), getZ());
        }
    }

    public void onPassengerTurned(Entity passenger) {
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getY() + getBbHeight(), getZ());
    }

    /** A passenger's tick: its own tick, then placed by its vehicle. */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    /** Whether this side runs the entity's movement: the local player's vehicle on the client, else the server. */
    public boolean isLocalInstanceAuthoritative() {
        LivingEntity controller = getControllingPassenger();
        return controller instanceof Player player ? player.isLocalPlayer() : !level.isClientSide();
    }

    // ---- interaction and damage ----

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean isInvulnerableToBase(DamageSource source) {
        // Only removed entities are invulnerable here. Minecraft also honours the invulnerable
        // flag, fire immunity against fire damage and fall-immune types.
        return isRemoved();
    }

    public boolean isAttackable() {
        return true;
    }

    public void handleEntityEvent(byte id) {
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean fireImmune() {
        return false;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0 && !fireImmune();
    }

    public @Nullable ItemStack getPickResult() {
        return null;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean canBeCollidedWith(@Nullable Entity entity) {
        return false;
    }

    public boolean canCollideWith(Entity other) {
        return other.canBeCollidedWith(this) && !isPassengerOfSameVehicle(other);
    }

    /** Pushes the two entities apart a little. */
    public void push(Entity entity) {
        if (isPassengerOfSameVehicle(entity) || entity.noPhysics || noPhysics) {
            return;
        }
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            max = Math.sqrt(max);
            double scale = Math.min(1.0, 1.0 / max) * 0.05 / max;
            dx *= scale;
            dz *= scale;
            if (!isVehicle() && isPushable()) {
                push(-dx, 0, -dz);
            }
            if (!entity.isVehicle() && entity.isPushable()) {
                entity.push(dx, 0, dz);
            }
        }
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean isIgnoringBlockTriggers() {
        return false;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // Uses the X width alone, whereas Minecraft takes the mean of the box's three sizes and
        // scales it by the view distance setting.
        double size = getBoundingBox().getXsize() * 64.0;
        return distance < size * size;
    }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // There is no silent check here, while Minecraft skips the sound for a silent entity.
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    // ---- saving ----

    /** Writes the entity with its type id; false for a removed entity or a type that is never saved. */
    public boolean save(ValueOutput output) {
        if (isRemoved() || !type.canSerialize()) {
            return false;
        }
        output.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        // The keys and content differ from Minecraft, which saves Pos, Motion and Rotation lists,
        // the UUID and more. Here pitch, motion and the UUID are not written, so a loaded entity
        // keeps the new random UUID from its constructor.
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putDouble("Yaw", yRot);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        setYRot((float) input.getDoubleOr("Yaw", 0));
        setOldPosAndRot();
        readAdditionalSaveData(input);
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + "]";
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        /**
         * Only DISCARDED exists here, while Minecraft also has KILLED, CHANGED_DIMENSION and the
         * unload reasons.
         */
        DISCARDED
    }
}
