/*
 * Runs one repeating wave session per player and keeps each session's settings and progress in a
 * static map keyed by player UUID. start creates or replaces a session and tells the player. stop
 * and clear remove sessions. tick walks every session on each call: it drops sessions of offline
 * players, spawns waves through WaveActions once a session's nextTick is reached, then schedules
 * the next attempt. A session ends when its wave count is reached.
 */
package com.milelor.surfboard.server;

import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * Multi-wave sessions: a steady train of waves for one player, either a single type,
 * mixed types, or whole sets. One session per player; waves keep coming until stopped,
 * the player goes offline, or the wave count is reached.
 */
public final class WaveSessions {
    /**
     * SINGLE repeats one fixed type, MIXED rolls a new type for each wave, and SETS spawns three
     * or four waves per attempt.
     */
    public enum Pattern {
        SINGLE, MIXED, SETS;

        /**
         * Matching ignores case; an unknown name gives null, so callers must handle that.
         */
        public static @Nullable Pattern byName(String name) {
            for (Pattern pattern : values()) {
                if (pattern.name().equalsIgnoreCase(name)) return pattern;
            }
            return null;
        }

        /**
         * The lower-case name forms the translation key "session.surfboard.<id>" used in the start
         * message.
         */
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Settings and progress of one player's session. */
    public static final class Session {
        public final Pattern pattern;
        public final @Nullable WaveType type; // SINGLE only
        public final float scale;
        public final int intervalTicks;
        /**
         * Zero means no limit, because tick only ends a session when maxWaves is above zero.
         */
        public final int maxWaves;
        /**
         * Only tick changes these three: spawned counts waves that really appeared, nextTick is
         * the server tick of the next attempt, and failures counts consecutive attempts that
         * spawned nothing.
         */
        int spawned;
        long nextTick;
        int failures;

        Session(Pattern pattern, @Nullable WaveType type, float scale, int intervalTicks, int maxWaves) {
            this.pattern = pattern;
            this.type = type;
            this.scale = scale;
            this.intervalTicks = intervalTicks;
            this.maxWaves = maxWaves;
        }

        public int spawned() {
            return spawned;
        }
    }

    /**
     * A put for the same UUID replaces the old session, so a player never has two.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private WaveSessions() {
    }

    public static void start(ServerPlayer player, Pattern pattern, @Nullable WaveType type, float scale,
                             int intervalTicks, int maxWaves) {
        // The interval is raised to at least 60 ticks (40 becomes 60), and a negative maxWaves
        // becomes 0, meaning unlimited; type is kept only for SINGLE and defaults to PIPELINE
        // there, so it is never null in that pattern.
        Session session = new Session(pattern,
                pattern == Pattern.SINGLE ? (type != null ? type : WaveType.PIPELINE) : null,
                scale, Math.max(60, intervalTicks), Math.max(0, maxWaves));
        // The first wave is attempted 20 ticks after start, whatever the interval is.
        session.nextTick = player.level().getServer().getTickCount() + 20; // first wave shortly
        // An existing session is overwritten without the stop message.
        SESSIONS.put(player.getUUID(), session);

        Component what = pattern == Pattern.SINGLE
                ? Component.translatable(session.type.translationKey()).withStyle(WaveActions.rarityColor(session.type))
                : Component.translatable("session.surfboard." + pattern.id()).withStyle(ChatFormatting.AQUA);
        // The interval is shown in whole seconds, so 100 ticks is shown as "5".
        player.sendSystemMessage(Component.translatable("message.surfboard.session_started",
                what, String.format(Locale.ROOT, "%.0f", session.intervalTicks / 20.0f)));
    }

    /** True if a session was running. */
    public static boolean stop(ServerPlayer player) {
        Session removed = SESSIONS.remove(player.getUUID());
        if (removed != null) {
            player.sendSystemMessage(Component.translatable("message.surfboard.session_stopped",
                    removed.spawned).withStyle(ChatFormatting.GRAY));
            return true;
        }
        return false;
    }

    public static @Nullable Session get(ServerPlayer player) {
        return SESSIONS.get(player.getUUID());
    }

    /**
     * Drops every session without messaging anyone.
     */
    public static void clear() {
        SESSIONS.clear();
    }

    static void tick(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        long now = server.getTickCount();
        Iterator<Map.Entry<UUID, Session>> it = SESSIONS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Session> entry = it.next();
            Session session = entry.getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            if (player == null) {
                // Removing through the iterator lets entries be deleted during the loop without
                // breaking it.
                it.remove(); // offline — drop quietly
                continue;
            }
            if (now < session.nextTick) continue;

            ServerLevel level = player.level();
            int spawnedNow = 0;
            switch (session.pattern) {
                case SINGLE -> spawnedNow = WaveActions.summon(level, player, session.type, session.scale, 110) != null ? 1 : 0;
                case MIXED -> {
                    WaveType type = WaveActions.randomMixed(level, level.getRandom(), WaveActions.prefersLava(player));
                    spawnedNow = WaveActions.summon(level, player, type, session.scale, 110) != null ? 1 : 0;
                }
                case SETS -> {
                    // nextInt(2) yields 0 or 1, so a set has 3 or 4 waves.
                    int count = 3 + level.getRandom().nextInt(2);
                    // A null fixed type makes each wave in the set roll its own type.
                    List<SurfWaveEntity> set = WaveActions.summonSet(level, player, null, count, session.scale, 150);
                    spawnedNow = set.size();
                }
            }

            // A failed attempt is retried after 60 ticks and does not count toward maxWaves; the
            // no-water notice appears only on the first failure in a row.
            if (spawnedNow == 0) {
                session.failures++;
                if (session.failures == 1) WaveActions.noWater(player);
                session.nextTick = now + 60;
                continue;
            }
            session.failures = 0;
            session.spawned += spawnedNow;
            // Sets wait three intervals, so a 100-tick interval means a new set every 300 ticks.
            session.nextTick = now + (session.pattern == Pattern.SETS ? session.intervalTicks * 3L : session.intervalTicks);

            // Sets can overshoot the limit: with maxWaves 5, two sets of 3 end the session at 6.
            if (session.maxWaves > 0 && session.spawned >= session.maxWaves) {
                player.sendSystemMessage(Component.translatable("message.surfboard.session_done",
                        session.spawned).withStyle(ChatFormatting.GRAY));
                it.remove();
            }
        }
    }
}
