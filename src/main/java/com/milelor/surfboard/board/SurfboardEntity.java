package com.milelor.surfboard.board;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.server.WaterTrails;
import com.milelor.surfboard.wave.WaveSpawner;
import com.milelor.surfboard.wave.WaveType;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A rideable surfboard. State is split deliberately:
 * <ul>
 *   <li>{@link #phys} — simulation state, run on whichever side is authoritative for the board.</li>
 *   <li>{@link #entityData} — replicated facts (board type, ability flags, surf grab) for other clients.</li>
 *   <li>{@link #visuals} — client cosmetics.</li>
 * </ul>
 */
public class SurfboardEntity extends Entity {

	private static final EntityDataAccessor<Integer> DATA_BOARD =
		SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.INT);
	/** Packed: ability/state flags bits 0–12 | surf grab 13–15 | tail-grab flip 16–19.
	 * The flip is stored unsigned (0–15 steps of 22.5°; values 8–15 read as negative). */
	private static final EntityDataAccessor<Integer> DATA_FLAGS =
		SynchedEntityData.defineId(SurfboardEntity.class, EntityDataSerializers.INT);

	/**
	 * These flag bits must stay below GRAB_SHIFT (13), or they would overlap the packed grab.
	 */
	public static final int FLAG_SEA_SURGE = 1;
	public static final int FLAG_SKY_SURF = 1 << 1;
	public static final int FLAG_HANG_TEN = 1 << 2;
	public static final int FLAG_JET = 1 << 3;
	public static final int FLAG_AURORA = 1 << 4;
	public static final int FLAG_BARREL = 1 << 5;
	public static final int FLAG_GLIDE = 1 << 6;
	public static final int FLAG_RIPTIDE = 1 << 7;
	public static final int FLAG_TOW = 1 << 8;
	public static final int FLAG_PRONE = 1 << 9;
	public static final int FLAG_AIRBORNE = 1 << 10;
	public static final int FLAG_TUCK = 1 << 11;
	public static final int FLAG_KICKFLIP = 1 << 12;
	/** Surf grab occupies 3 packed bits starting here. */
	public static final int GRAB_SHIFT = 13;
	/** Tail-grab flip occupies 4 signed packed bits starting here, in 22.5° steps. */
	public static final int FLIP_SHIFT = 16;
	/** Mask of the flag bits 0–19 (flags, grab and flip). */
	public static final int CLIENT_FLAGS = 0xFFFFF;
	/** Set by the server while the Real Water config option is on; lies outside {@link #CLIENT_FLAGS}. */
	public static final int FLAG_REAL_WATER = 1 << 20;

	public static final byte EVENT_ABILITY = 64;
	public static final byte EVENT_WIPEOUT = 65;

	/** Client-only hooks, replaced by the client bootstrap; no-ops by default. */
	public static Supplier<BoardInput> clientInput = () -> BoardInput.NONE;
	public static Consumer<SurfboardEntity> clientTicker = b -> {};
	public static BiConsumer<SurfboardEntity, Byte> clientEvent = (b, e) -> {};

	public final SurfPhysics.State phys = new SurfPhysics.State();
	public final BoardVisuals visuals = new BoardVisuals();

	int abilityCooldown;
	int abilityTimer;
	@Nullable BoardAbility timedAbility;

	/** Sea Surge swell height — interpolation needs last tick's value. */
	public float surgeHeight;
	public float surgeHeightO;

	private int serverEffectTimer;
	/** Client-side scratch data. */
	public @Nullable Object clientData;

	public SurfboardEntity(EntityType<? extends SurfboardEntity> type, Level level) {
		super(type, level);
		this.blocksBuilding = true;
	}

	public static SurfboardEntity create(Level level, BoardType board, double x, double y, double z, float yaw) {
		SurfboardEntity e = new SurfboardEntity(SurfContent.SURFBOARD.get(), level);
		e.setBoardType(board);
		e.setPos(x, y, z);
		e.setYRot(yaw);
		// Setting the previous rotation and position stops the first rendered frame from
		// interpolating in from the origin.
		e.yRotO = yaw;
		e.xo = x;
		e.yo = y;
		e.zo = z;
		return e;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		// Boards start as Longboard until setBoardType runs.
		builder.define(DATA_BOARD, BoardType.LONGBOARD.ordinal());
		builder.define(DATA_FLAGS, 0);
	}

	@Override
	protected InterpolationHandler createInterpolationHandler() {
		// Remote copies of the board are smoothed over 3 ticks.
		return LinearInterpolationHandler.create(this, 3);
	}

	public BoardType boardType() {
		return BoardType.byOrdinal(this.entityData.get(DATA_BOARD));
	}

	public void setBoardType(BoardType type) {
		this.entityData.set(DATA_BOARD, type.ordinal());
	}

	public int flags() {
		return this.entityData.get(DATA_FLAGS);
	}

	public boolean hasFlag(int flag) {
		return (flags() & flag) != 0;
	}

	/** The surf grab — valid for every visible board, not just our own. */
	public Grab grab() {
		// Masking with 7 yields a grab ordinal of 0–7. Reading localFlags means our own board on
		// the client shows its predicted grab, not the last replicated one.
		return Grab.byOrdinal((localFlags() >> GRAB_SHIFT) & 7);
	}

	/** The replicated tail-grab flip in degrees (signed, multiples of 22.5) — valid for every visible board. */
	public float syncedFlip() {
		// Four-bit two's-complement decode: step 3 gives 67.5°, step 9 becomes 9 - 16 = -7, giving
		// -157.5°.
		int step = (flags() >> FLIP_SHIFT) & 0xF;
		if (step > 7) {
			step -= 16;
		}
		return step * 22.5F;
	}

	public void setFlags(int flags) {
		this.entityData.set(DATA_FLAGS, flags);
	}

	/**
	 * The simulation flags: the locally predicted set for our own board on the client, the replicated copy for
	 * every other board.
	 */
	public int localFlags() {
		// Only a client that owns the simulation reads phys.flags. The server, and clients viewing
		// other riders, read the synced value.
		return this.level().isClientSide() && isLocalInstanceAuthoritative() ? phys.flags : flags();
	}

	public boolean hasLocalFlag(int flag) {
		return (localFlags() & flag) != 0;
	}

	public int abilityCooldown() {
		return abilityCooldown;
	}

	public float abilityCooldownFraction() {
		int total = boardType().ability.cooldown;
		// A total of 0 or less returns 0 instead of dividing by it. With 30 of 60 ticks left, the
		// fraction is 0.5.
		return total <= 0 ? 0 : net.minecraft.util.Mth.clamp(abilityCooldown / (float) total, 0, 1);
	}

	public ItemStack toItem() {
		return new ItemStack(SurfContent.boardItem(boardType()));
	}

	// region tick

	@Override
	public void tick() {
		super.tick();
		if (abilityCooldown > 0) {
			abilityCooldown--;
		}

		// Only the authoritative side simulates; elsewhere the board holds still and is interpolated.
		if (isLocalInstanceAuthoritative()) {
			// Keyboard input is read only on a client controlling the board. A
			// server-authoritative board simulates with no input.
			BoardInput input = this.level().isClientSide() && getControllingPassenger() instanceof Player
				? clientInput.get()
				: BoardInput.NONE;
			SurfPhysics.tick(this, input);
		} else {
			// Non-authoritative copies keep zero motion so they don't drift between interpolated
			// position updates.
			setDeltaMovement(Vec3.ZERO);
		}

		// ease the Sea Surge swell (rises slower than it settles); only while ridden
		float surgeTarget = hasLocalFlag(FLAG_SEA_SURGE) && isVehicle() ? 3.2F : 0;
		// This must be copied before the update so interpolation has last tick's value.
		surgeHeightO = surgeHeight;
		// The step is clamped so the swell rises at most 0.06 and falls at most 0.12 per tick: 0
		// to 3.2 takes 54 ticks, 3.2 to 0 takes 27.
		surgeHeight += net.minecraft.util.Mth.clamp(surgeTarget - surgeHeight, -0.12F, 0.06F);

		if (this.level() instanceof ServerLevel serverLevel) {
			serverTick(serverLevel);
		} else {
			clientTicker.accept(this);
		}
	}

	private void serverTick(ServerLevel level) {
		if (getFirstPassenger() instanceof Player player) {
			// Magma resists fire; Prismarine grants Water Breathing + Dolphin's Grace (continuous refresh).
			if (++serverEffectTimer >= 10) {
				serverEffectTimer = 0;
				BoardType type = boardType();
				if (type == BoardType.MAGMA) {
					player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 60, 0, true, false, true));
					player.clearFire();
				} else if (type == BoardType.PRISMARINE) {
					player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 60, 0, true, false, true));
					player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, true, false, true));
				}
			}
			// no elytra flight while riding
			if (player.isFallFlying()) {
				player.stopFallFlying();
			}
			// riding never builds up fall damage
			player.resetFallDistance();
			// mirror the Real Water config option into the synced flags
			boolean realWater = SurfConfig.abilityRealWater();
			if (hasFlag(FLAG_REAL_WATER) != realWater) {
				// Only bit 20 changes here; the grab, flip and ability bits are left as they are.
				setFlags(realWater ? flags() | FLAG_REAL_WATER : flags() & ~FLAG_REAL_WATER);
			}
			WaterTrails.boardTick(level, this);
		} else if (flags() != 0) {
			setFlags(0);
		}
	}

	// endregion

	// region interaction

	/** Handles the ability keybind on the authoritative side; returns false if the ability can't be used now. */
	public boolean tryUseAbility() {
		BoardAbility ability = boardType().ability;
		// Jet Boost is refused here, and a refusal leaves the cooldown untouched.
		if (ability == BoardAbility.JET_BOOST || abilityCooldown > 0) {
			return false;
		}
		if (ability.toggle) {
			// A toggle ability other than these three maps to 0 and flips nothing, yet still
			// starts the cooldown below.
			int flag = switch (ability) {
				case SEA_SURGE -> FLAG_SEA_SURGE;
				case SKY_SURF -> FLAG_SKY_SURF;
				case HANG_TEN -> FLAG_HANG_TEN;
				default -> 0;
			};
			if (flag != 0) {
				phys.flags ^= flag;
				// toggling Sky Surf on locks the sky height at the current Y
				if (ability == BoardAbility.SKY_SURF && (phys.flags & FLAG_SKY_SURF) != 0) {
					phys.skyBaseY = getY();
					phys.airborne = false;
				}
			}
		} else {
			SurfPhysics.fireAbility(this, ability);
			// Only abilities with a positive duration are tracked as timed; abilityTimer takes the
			// duration even when it is 0.
			timedAbility = ability.duration > 0 ? ability : null;
			abilityTimer = ability.duration;
		}
		abilityCooldown = ability.cooldown;
		return true;
	}

	/** Server-side ability effects. */
	public void serverAbility(ServerLevel level, Player player) {
		BoardAbility ability = boardType().ability;
		// The server restarts the cooldown itself, regardless of what the client's tryUseAbility
		// did.
		abilityCooldown = ability.cooldown;

		if (ability == BoardAbility.CALL_SWELL) {
			WaveSpawner.spawnBehind(level, this, WaveType.ROLLER, 1.0F,
				getYRot(), 22.0F, player.getUUID());
			level.playSound(null, getX(), getY(), getZ(), SurfSounds.CONCH_BLOW.get(),
				SoundSource.PLAYERS, 1, 1.25F);
		}
		// per-ability sound, if there is one
		SurfSounds.abilitySound(ability).ifPresent(sound -> level.playSound(null, getX(), getY(), getZ(), sound,
			SoundSource.PLAYERS, 1, 1));
		// Clients receive this in handleEntityEvent, which passes it to clientEvent.
		level.broadcastEntityEvent(this, EVENT_ABILITY);
	}

	@Override
	public void handleEntityEvent(byte id) {
		// Ids 64 and 65 are this board's own events; any other id goes to the default handling.
		if (id == EVENT_ABILITY || id == EVENT_WIPEOUT) {
			clientEvent.accept(this, id);
		} else {
			super.handleEntityEvent(id);
		}
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
		if (player.isSecondaryUseActive()) {
			if (!isVehicle() && player.getItemInHand(hand).isEmpty()) {
				if (!level().isClientSide()) {
					// A creative player who already carries this board gets no extra copy; anyone
					// else always gets the item.
					if (!player.getAbilities().instabuild || !player.getInventory().contains(toItem())) {
						if (!player.addItem(toItem())) {
							// The cast holds because this branch never runs on the client. The
							// item drops on the ground when the inventory is full.
							spawnAtLocation((ServerLevel) level(), toItem());
						}
					}
					playSound(SurfSounds.BOARD_LAND.get(), 0.6F, 1.4F);
					discard();
				}
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		}
		if (isVehicle()) {
			return InteractionResult.PASS;
		}
		if (!level().isClientSide()) {
			// Mounting happens on the server only; canAddPassenger below limits the board to a
			// single player.
			return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected boolean canAddPassenger(Entity passenger) {
		return getPassengers().isEmpty() && passenger instanceof Player;
	}

	@Override
	public net.minecraft.world.entity.@Nullable LivingEntity getControllingPassenger() {
		return getFirstPassenger() instanceof Player player ? player : null;
	}

	// endregion

	// region passenger

	@Override
	protected void positionRider(Entity passenger, Entity.MoveFunction moveFunction) {
		if (!hasPassenger(passenger)) {
			return;
		}
		double rad = Math.toRadians(getYRot());
		// The forward vector is (-sin yaw, cos yaw). A hangTen of 1 moves the rider 0.85 blocks
		// toward the nose.
		double sin = -Math.sin(rad);
		double cos = Math.cos(rad);
		// "Hang Ten" walks the rider toward the nose
		double forward = visuals.hangTen * 0.85;
		moveFunction.accept(passenger, getX() + sin * forward, getY() + 0.1, getZ() + cos * forward);
		if (passenger instanceof net.minecraft.world.entity.LivingEntity living) {
			// the rider stands sideways on the deck
			float body = getYRot() + 90;
			living.yBodyRot = body;
			living.yBodyRotO = body;
		}
	}

	@Override
	public void onPassengerTurned(Entity passenger) {
		// intentionally inert
	}

	@Override
	public Vec3 getDismountLocationForPassenger(net.minecraft.world.entity.LivingEntity passenger) {
		// land beside the board, one block up if that spot is solid
		double rad = Math.toRadians(getYRot() + 90.0);
		double x = getX() - Math.sin(rad) * 1.1;
		double z = getZ() + Math.cos(rad) * 1.1;
		double y = getY();
		BlockPos pos = BlockPos.containing(x, y, z);
		BlockState state = level().getBlockState(pos);
		// Only a solid, non-replaceable, fluid-free block lifts the landing spot, so water and air
		// keep the board's own Y.
		if (!state.isAir() && !state.canBeReplaced() && state.getFluidState().isEmpty()) {
			y = pos.getY() + 1;
		}
		return new Vec3(x, y, z);
	}

	@Override
	protected void removePassenger(Entity passenger) {
		super.removePassenger(passenger);
		// This runs after super, so the rider is already gone from the passenger list.
		phys.onDismount(this);
	}

	public boolean isFlyingVehicle() {
		return true;
	}

	// endregion

	// region damage / lifecycle

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// A hit from a player breaks the board; outside creative mode the item drops.
		if (isRemoved() || isInvulnerableToBase(source)) {
			return false;
		}
		// Damage not caused by a player is ignored, and the board survives it.
		if (source.getEntity() instanceof Player player) {
			ejectPassengers();
			if (!player.getAbilities().instabuild) {
				spawnAtLocation(level, toItem());
			}
			discard();
			return true;
		}
		return false;
	}

	@Override
	public boolean fireImmune() {
		return boardType() == BoardType.MAGMA || super.fireImmune();
	}

	@Override
	public ItemStack getPickResult() {
		return toItem();
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	public boolean isPushable() {
		return true;
	}

	@Override
	public boolean canBeCollidedWith(@Nullable Entity entity) {
		return false;
	}

	@Override
	public boolean canCollideWith(Entity other) {
		return (other.canBeCollidedWith(this) || other.isPushable()) && !isPassengerOfSameVehicle(other);
	}

	public boolean isPushedByFluid() {
		return false;
	}

	@Override
	public float maxUpStep() {
		// step up just over half a block
		return 0.55F;
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		// 25600 is 160², so the board renders out to 160 blocks.
		return distance < 25600.0;
	}

	@Override
	public void push(Entity entity) {
		// Players never push the board; any other entity does.
		if (entity instanceof SurfboardEntity && !isVehicle()) {
			super.push(entity);
		} else if (!(entity instanceof Player)) {
			super.push(entity);
		}
	}

	// endregion

	// region persistence

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		String name = input.getStringOr("Board", "");
		// An empty or unknown name falls back to the Variant key. A missing Variant reads as -1,
		// giving a Longboard.
		BoardType type = name.isEmpty() ? null : BoardType.byName(name);
		if (type == null) {
			// older saves stored a variant index (1 = Board of Sea, 0 = Super Surfer, else Longboard)
			int legacy = input.getIntOr("Variant", -1);
			type = legacy == 1 ? BoardType.BOARD_OF_SEA
				: legacy == 0 ? BoardType.SUPER_SURFER : BoardType.LONGBOARD;
		}
		setBoardType(type);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		// Saved by name rather than ordinal, so reordering BoardType keeps saved boards intact.
		output.putString("Board", boardType().name());
	}

	// endregion

	public void splashBurst(ServerLevel level, int count) {
		level.sendParticles(ParticleTypes.SPLASH, getX(), getY() + 0.1, getZ(), count, 0.6, 0.1, 0.6, 0.2);
	}
}
