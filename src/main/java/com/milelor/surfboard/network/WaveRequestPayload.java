/*
 * Carries hotkey wave requests from client to server: an action code, a wave name of at most 32
 * characters, a scale, and an interval in seconds. On arrival, the handler checks hotkey
 * permission, applies a per-player tick-based cooldown and clamps the scale. It then summons one
 * wave or a set of waves, or starts or stops a timed session. The rate-limit map is static state
 * shared across all players, keyed by UUID.
 */
package com.milelor.surfboard.network;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.server.WaveSessions;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client → server wave summoning (the keyboard hotkeys). The server re-checks permission and
 * rate-limits the sender, then carries out the request through {@link WaveActions}.
 */
public record WaveRequestPayload(int action, String wave, float scale, int interval) implements CustomPacketPayload {
    /**
     * Action codes travel as var-ints; any other value passes the checks in handle and only
     * refreshes the cooldown.
     */
    public static final int ACTION_SUMMON = 0;
    public static final int ACTION_SET = 1;
    public static final int ACTION_SESSION_START = 2;
    public static final int ACTION_SESSION_STOP = 3;

    public static final CustomPacketPayload.Type<WaveRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(SurfMod.id("wave_request"));

    /**
     * Components are written and read in this order, and a wave name longer than 32 characters
     * fails to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WaveRequestPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, WaveRequestPayload::action,
                    ByteBufCodecs.stringUtf8(32), WaveRequestPayload::wave,
                    ByteBufCodecs.FLOAT, WaveRequestPayload::scale,
                    ByteBufCodecs.VAR_INT, WaveRequestPayload::interval,
                    WaveRequestPayload::new);

    /** Per-player server-tick of the last request, for rate limiting. */
    private static final Map<UUID, Long> LAST_REQUEST = new HashMap<>();

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Unlike BoardActionPayload.send, no client-side check is made here, and any exception from
     * the platform send is only logged at debug level.
     */
    public static void send(int action, String wave, float scale, int interval) {
        try {
            SurfMod.platform().sendToServer(new WaveRequestPayload(action, wave, scale, interval));
        } catch (Exception exception) {
            // Sending failed (e.g. the server lacks the payload); only log it.
            SurfMod.LOGGER.debug("Could not send wave request: {}", exception.toString());
        }
    }

    public static void handle(WaveRequestPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();

        // Permission is checked before the cooldown, so a refused request does not refresh the
        // player's timestamp.
        if (!WaveActions.mayUseHotkeys(player)) {
            player.sendOverlayMessage(Component.translatable("message.surfboard.no_permission")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // Mash protection: 0.5s cooldown per player (session stops excepted, so stop can't be blocked).
        long now = level.getServer().getTickCount();
        Long last = LAST_REQUEST.get(player.getUUID());
        // Ten server ticks is half a second at 20 ticks per second. For example, after a request
        // at tick 100, another at tick 109 is dropped (difference 9) and one at tick 110 passes,
        // while a session stop always passes.
        if (last != null && now - last < 10 && payload.action() != ACTION_SESSION_STOP) return;
        // Every accepted request, stops included, restarts the player's cooldown.
        LAST_REQUEST.put(player.getUUID(), now);

        // A scale of 5.0 becomes 3.0, and 0.1 becomes 0.3.
        float scale = Math.max(0.3F, Math.min(3.0F, payload.scale()));
        // A null type is handled per action: a summon picks a random mixed type, and a session
        // chooses the sets or mixed pattern.
        WaveType type = WaveType.byId(payload.wave());

        switch (payload.action()) {
            case ACTION_SUMMON -> {
                WaveType chosen = type != null ? type
                        : WaveActions.randomMixed(level, level.getRandom(), WaveActions.prefersLava(player));
                SurfWaveEntity wave = WaveActions.summon(level, player, chosen, scale, 110);
                if (wave == null) {
                    WaveActions.noWater(player);
                } else {
                    // The last argument tells the announcement whether the player is currently
                    // riding something.
                    WaveActions.announce(level, player, chosen, player.getVehicle() != null);
                }
            }
            case ACTION_SET -> {
                // Sets hold three to five waves, since nextInt(3) yields 0, 1 or 2.
                int count = 3 + level.getRandom().nextInt(3);
                List<SurfWaveEntity> waves = WaveActions.summonSet(level, player, type, count, scale, 160);
                if (waves.isEmpty()) {
                    WaveActions.noWater(player);
                } else {
                    player.sendOverlayMessage(Component.translatable("message.surfboard.set_incoming", waves.size())
                            .withStyle(ChatFormatting.AQUA));
                }
            }
            case ACTION_SESSION_START -> {
                WaveSessions.Pattern pattern = type != null ? WaveSessions.Pattern.SINGLE
                        : "sets".equals(payload.wave()) ? WaveSessions.Pattern.SETS : WaveSessions.Pattern.MIXED;
                // The interval is in seconds with a floor of 3 and is converted to ticks, so 2
                // becomes 60 and 10 becomes 200.
                WaveSessions.start(player, pattern, type, scale, Math.max(3, payload.interval()) * 20, 0);
            }
            case ACTION_SESSION_STOP -> {
                // stop returns false when the player had no session, and that case only earns a
                // grey notice.
                if (!WaveSessions.stop(player)) {
                    player.sendOverlayMessage(Component.translatable("command.surfboard.no_session")
                            .withStyle(ChatFormatting.GRAY));
                }
            }
            default -> {}
        }
    }
}
