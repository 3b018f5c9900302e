package com.milelor.surfboard.network;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.registry.SurfSounds;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Client → server: a surfing action on a specific board. For abilities, state changes,
 * wipeouts and tricks the server re-checks that the sender is riding that board, and for
 * abilities the cooldown as well.
 */
public record BoardActionPayload(int entityId, int action, int data) implements CustomPacketPayload {
    /**
     * Asks the server to fire the board's ability. data is ignored.
     */
    public static final int ACTION_ABILITY = 0;
    /** Client updates the board's riding state; data = the low state flag bits. */
    public static final int ACTION_STATE = 1;
    /** Client has bailed; the server throws the rider off. */
    public static final int ACTION_WIPEOUT = 2;
    /** Client-detected trick; data = the advancement id to award. */
    public static final int ACTION_TRICK = 3;

    public static final CustomPacketPayload.Type<BoardActionPayload> TYPE =
            new CustomPacketPayload.Type<>(SurfMod.id("board_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BoardActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, BoardActionPayload::entityId,
                    ByteBufCodecs.VAR_INT, BoardActionPayload::action,
                    ByteBufCodecs.VAR_INT, BoardActionPayload::data,
                    BoardActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Sends the action to the server; does nothing outside the client. */
    public static void send(SurfboardEntity board, int action, int data) {
        // On a server-side board this returns without sending anything.
        if (!board.level().isClientSide()) return;
        // Any send failure is caught, so gameplay code calling this never sees an exception.
        try {
            SurfMod.platform().sendToServer(new BoardActionPayload(board.getId(), action, data));
        } catch (Exception exception) {
            // Sending failed (e.g. the server lacks the payload); only log it.
            SurfMod.LOGGER.debug("Could not send board action: {}", exception.toString());
        }
    }

    public static void handle(BoardActionPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        // The entity id is looked up only in the sender's own level. Unknown or non-board ids end
        // here.
        Entity entity = level.getEntity(payload.entityId());
        if (!(entity instanceof SurfboardEntity board)) return;

        switch (payload.action()) {
            case ACTION_ABILITY -> {
                // The ability is accepted while the board's remaining cooldown is 5 or less.
                if (player.getVehicle() == board && board.abilityCooldown() <= 5) {
                    board.serverAbility(level, player);
                }
            }
            case ACTION_STATE -> {
                if (player.getVehicle() == board) {
                    // & binds tighter than |, so the low 20 bits come from the client and the
                    // upper bits of the flags stay server-owned. For example, flags 0x300005 with
                    // data 0xFFF00001 gives 0x300001.
                    board.setFlags(board.flags() & ~SurfboardEntity.CLIENT_FLAGS
                            | payload.data() & SurfboardEntity.CLIENT_FLAGS);
                }
            }
            case ACTION_WIPEOUT -> {
                if (player.getVehicle() == board) {
                    wipeout(level, player, board);
                }
            }
            case ACTION_TRICK -> {
                if (player.getVehicle() == board) {
                    // The trick id comes from the client; award() range-checks it.
                    SurfAdvancements.award(player, payload.data());
                }
            }
            // Unknown action codes are ignored.
            default -> {}
        }
    }

    private static void wipeout(ServerLevel level, ServerPlayer player, SurfboardEntity board) {
        double yaw = Math.toRadians(board.getYRot());
        // This is the board's horizontal facing. Yaw 0 gives (0, 0, 1).
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 boardVel = board.getDeltaMovement();

        // The rider is dismounted first, so the launch below applies to the free player. The
        // player keeps 80% of the board's horizontal speed, gets pushed 0.35 forward and 0.42 up.
        player.stopRiding();
        player.setDeltaMovement(boardVel.x * 0.8D + forward.x * 0.35D, 0.42D,
                boardVel.z * 0.8D + forward.z * 0.35D);
        // Marks the new motion to be sent to the player's client.
        player.needsSync = true;

        // Board is shoved backwards and up, and its state is cleared.
        board.setDeltaMovement(-forward.x * 0.25D, 0.35D, -forward.z * 0.25D);
        // Clears every flag bit, including the server-owned ones that ACTION_STATE never changes.
        board.setFlags(0);

        level.broadcastEntityEvent(board, SurfboardEntity.EVENT_WIPEOUT);
        level.playSound(null, board.getX(), board.getY(), board.getZ(),
                SurfSounds.WIPEOUT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        board.splashBurst(level, 24);

        SurfAdvancements.award(player, SurfAdvancements.WIPEOUT);
    }
}
