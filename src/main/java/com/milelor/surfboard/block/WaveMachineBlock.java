/*
 * Redstone-driven block that spawns waves of a chosen type in front of itself. Its block state
 * holds three values: the facing set at placement, POWERED mirroring the neighbour signal, and the
 * wave type index cycled by empty-hand use. A rising signal in neighborChanged, or placement while
 * already powered, schedules a tick. Each tick fires one wave and reschedules itself, and the
 * chain ends when a tick finds POWERED false. State changes, messages and spawning happen only on
 * the server.
 */
package com.milelor.surfboard.block;

import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfSounds;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveParams;
import com.milelor.surfboard.wave.WaveSpawner;
import com.milelor.surfboard.wave.WaveType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Wave machine: while powered by redstone, it fires the selected wave type in the direction it faces
 * on an interval. Right-click with an empty hand to cycle the wave type (shift to go back).
 */
public class WaveMachineBlock extends net.minecraft.world.level.block.Block {

    /**
     * Horizontal facing only, so the launch offset and yaw always lie in the XZ plane.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Holds the last seen neighbour signal, so neighborChanged reacts only when the signal
     * actually changes.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    /** The selected {@link WaveType}, stored as an ordinal. */
    public static final IntegerProperty WAVE = IntegerProperty.create("wave", 0, WaveType.values().length - 1);

    public WaveMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // getStateForPlacement overwrites FACING and POWERED but keeps this WAVE value, so every
        // newly placed machine starts on PIPELINE.
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false)
                .setValue(WAVE, WaveType.PIPELINE.ordinal()));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
        // Every property used with setValue must be added here, or Minecraft rejects the state
        // lookup at runtime.
        builder.add(FACING, POWERED, WAVE);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the direction the placer is looking, so waves travel away from them. POWERED is
        // sampled now so onPlace can start firing at once when placed beside an active signal.
        return defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection())
                .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    public static WaveType waveOf(BlockState state) {
        // The WAVE property's range of 0 to values().length - 1 keeps the stored index inside the
        // enum.
        return WaveType.byOrdinal(state.getValue(WAVE));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Empty-hand right-click cycles the wave type; sneak reverses the cycle.
        int count = WaveType.values().length;
        // floorMod wraps in both directions: with five types, sneaking at index 0 gives (0 - 1)
        // mod 5 = 4 rather than -1.
        int next = Math.floorMod(state.getValue(WAVE) + (player.isSecondaryUseActive() ? -1 : 1), count);
        // Both sides return SUCCESS, but only the server writes the new state and sends feedback.
        if (!level.isClientSide()) {
            level.setBlock(pos, state.setValue(WAVE, next), Block.UPDATE_ALL);
            WaveType waveType = WaveType.byOrdinal(next);
            player.sendOverlayMessage(Component.translatable("message.surfboard.machine_set",
                    Component.translatable(waveType.translationKey()).withStyle(WaveActions.rarityColor(waveType))));
            // Pitch rises with the index: index 4 gives 1.2 + 4 * 0.03 = 1.32.
            level.playSound(null, pos, SurfSounds.WAVE_MACHINE.get(), SoundSource.BLOCKS, 0.6f, 1.2f + next * 0.03f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        if (level.isClientSide()) {
            return;
        }
        boolean powered = level.hasNeighborSignal(pos);
        if (powered != state.getValue(POWERED)) {
            // UPDATE_CLIENTS only syncs the state to clients, without triggering further neighbour
            // updates.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
            if (powered) {
                // Only a rising edge schedules the first shot, 4 ticks later. A falling edge
                // schedules nothing; the pending loop stops when tick sees POWERED false.
                level.scheduleTick(pos, this, 4);
            }
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The oldState check means only a fresh placement starts the loop. State changes of this
        // same block, such as cycling WAVE, do not queue extra ticks.
        if (!level.isClientSide() && state.getValue(POWERED) && !oldState.is(this)) {
            level.scheduleTick(pos, this, 20);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // This guard is what ends the repeating chain once power is removed.
        if (!state.getValue(POWERED)) {
            return;
        }
        fire(state, level, pos, random);
        // The interval is read from config on every shot, so a changed value applies from the next
        // reschedule.
        level.scheduleTick(pos, this, SurfConfig.VALUES.waveMachineIntervalTicks);
    }

    private void fire(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        WaveType waveType = waveOf(state);
        Direction facing = state.getValue(FACING);
        float yaw = facing.toYRot();
        // Launch just in front of the machine, far enough to clear the base.
        WaveParams params = new WaveParams(waveType, 1.0f, 0, 0);
        // getStepX and getStepZ are -1, 0 or 1, so only the facing axis shifts. Facing east with
        // height() at 5, the wave starts 3 + 3 = 6 blocks east of the block centre.
        double x0 = pos.getX() + 0.5 + facing.getStepX() * (3.0 + params.height() * 0.6);
        double z0 = pos.getZ() + 0.5 + facing.getStepZ() * (3.0 + params.height() * 0.6);
        // Each shot randomly peels left or right with equal odds.
        int flags = random.nextBoolean() ? WaveParams.FLAG_PEEL_LEFT : 0;
        SurfWaveEntity wave = WaveSpawner.spawn(level, waveType, x0, z0, pos.getY() + 2, yaw, 1.0f, flags, null);
        // spawn may return null. Sound and particles play only when a wave was actually created.
        if (wave != null) {
            level.playSound(null, pos, SurfSounds.WAVE_MACHINE.get(), SoundSource.BLOCKS, 1.0f, 0.8f);
            level.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, x0, pos.getY() + 1.0, z0, 30, 1.5, 0.2, 1.5, 0.1);
        }
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation that maps the current facing, so it goes through
        // rotate above.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
