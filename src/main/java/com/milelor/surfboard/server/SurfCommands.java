/*
 * Builds the /surf command tree with Brigadier and routes each branch to a small handler whose
 * return value is the command result count. Operators can always see the root. Other sources can
 * see it only if they are a player and the configured summon permission is not "op". The clear,
 * natural and reload branches also require gamemaster level. Summon and session handlers first
 * pass through summoner, which demands a player and a WaveActions hotkey check; they then hand
 * spawning to WaveActions and scheduling to WaveSessions. Wave type arguments are free words,
 * checked against WaveType ids only when the command runs.
 */
package com.milelor.surfboard.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveRegistry;
import com.milelor.surfboard.wave.WaveType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;

/**
 * /surf — summon waves and sets, run wave sessions, list and clear
 * waves, and toggle natural waves or reload the config (operators).
 */
public final class SurfCommands {
    /**
     * Thrown by type when the typed word matches no WaveType id, which turns the command into a
     * failure with this message.
     */
    private static final SimpleCommandExceptionType UNKNOWN_WAVE = new SimpleCommandExceptionType(
            Component.translatable("command.surfboard.unknown_wave"));
    /**
     * Thrown by summoner for a player who passes the tree's requires check but whom
     * WaveActions.mayUseHotkeys refuses.
     */
    private static final SimpleCommandExceptionType NO_PERMISSION = new SimpleCommandExceptionType(
            Component.translatable("message.surfboard.no_permission"));

    /**
     * Offers every WaveType id as a suggestion. Because the argument is a plain word, the parser
     * still accepts ids outside this list, and type rejects them later.
     */
    private static final SuggestionProvider<CommandSourceStack> WAVES = (context, builder) ->
            SharedSuggestionProvider.suggest(Arrays.stream(WaveType.values()).map(type -> type.id), builder);

    private SurfCommands() {}

    private static boolean isOp(CommandSourceStack source) {
        return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /**
     * Root requirement for /surf. Gamemaster level always passes. Otherwise the source must be a
     * player and waveSummonPermission must not equal "op". A non-player source without gamemaster
     * level therefore cannot see /surf at all.
     */
    private static boolean allowed(CommandSourceStack source) {
        return isOp(source)
                || (source.getPlayer() != null && !"op".equals(SurfConfig.VALUES.waveSummonPermission));
    }

    /**
     * getPlayerOrException throws for non-player sources before the hotkey permission is checked,
     * so every summon or session start needs a player.
     */
    private static ServerPlayer summoner(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        if (!WaveActions.mayUseHotkeys(player)) throw NO_PERMISSION.create();
        return player;
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Defaults when arguments are omitted: wave uses scale 1 and count 1, set uses 5 waves at
        // scale 1, and sessions use a 14-second interval at scale 1. The parser enforces the
        // ranges: scale 0.3 to 3, wave count 1 to 12, set count 2 to 12, interval 3 to 600
        // seconds.
        dispatcher.register(Commands.literal("surf")
                .requires(SurfCommands::allowed)
                .then(Commands.literal("wave")
                        .then(Commands.argument("type", StringArgumentType.word())
                                .suggests(WAVES)
                                .executes(context -> wave(context, 1F, 1))
                                .then(Commands.argument("scale", FloatArgumentType.floatArg(0.3F, 3F))
                                        .executes(context -> wave(context, FloatArgumentType.getFloat(context, "scale"), 1))
                                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 12))
                                                .executes(context -> wave(context, FloatArgumentType.getFloat(context, "scale"), IntegerArgumentType.getInteger(context, "count")))))))
                .then(Commands.literal("set")
                        .executes(context -> set(context, 5, 1F))
                        .then(Commands.argument("count", IntegerArgumentType.integer(2, 12))
                                .executes(context -> set(context, IntegerArgumentType.getInteger(context, "count"), 1F))
                                .then(Commands.argument("scale", FloatArgumentType.floatArg(0.3F, 3F))
                                        .executes(context -> set(context, IntegerArgumentType.getInteger(context, "count"), FloatArgumentType.getFloat(context, "scale"))))))
                .then(Commands.literal("session")
                        .then(Commands.literal("stop").executes(SurfCommands::sessionStop))
                        .then(Commands.literal("status").executes(SurfCommands::sessionStatus))
                        .then(patternBranch("mixed", WaveSessions.Pattern.MIXED))
                        .then(patternBranch("sets", WaveSessions.Pattern.SETS))
                        .then(Commands.literal("wave")
                                .then(Commands.argument("type", StringArgumentType.word())
                                        .suggests(WAVES)
                                        .executes(context -> session(context, WaveSessions.Pattern.SINGLE, type(context), 14, 1F))
                                        .then(Commands.argument("interval", IntegerArgumentType.integer(3, 600))
                                                .executes(context -> session(context, WaveSessions.Pattern.SINGLE, type(context), IntegerArgumentType.getInteger(context, "interval"), 1F))
                                                .then(Commands.argument("scale", FloatArgumentType.floatArg(0.3F, 3F))
                                                        .executes(context -> session(context, WaveSessions.Pattern.SINGLE, type(context), IntegerArgumentType.getInteger(context, "interval"), FloatArgumentType.getFloat(context, "scale"))))))))
                .then(Commands.literal("list").executes(SurfCommands::list))
                .then(Commands.literal("clear")
                        .requires(SurfCommands::isOp)
                        .executes(SurfCommands::clear))
                .then(Commands.literal("natural")
                        .requires(SurfCommands::isOp)
                        .then(Commands.argument("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    // Writes the flag into the live config that NaturalWaves reads
                                    // on its once-per-second check, then saves the config. The
                                    // feedback key is picked from the value read back after this
                                    // assignment.
                                    SurfConfig.VALUES.naturalWaves = BoolArgumentType.getBool(context, "enabled");
                                    SurfConfig.save();
                                    context.getSource().sendSuccess(() -> Component.translatable(
                                            SurfConfig.VALUES.naturalWaves ? "command.surfboard.natural_on" : "command.surfboard.natural_off"), true);
                                    return 1;
                                })))
                .then(Commands.literal("reload")
                        .requires(SurfCommands::isOp)
                        .executes(context -> {
                            SurfConfig.reload();
                            context.getSource().sendSuccess(() -> Component.translatable("command.surfboard.reloaded"), true);
                            return 1;
                        })));
    }

    /**
     * Builds the same three forms for the mixed and sets patterns: bare name, name plus interval,
     * and name plus interval plus scale. No wave type is passed, so session receives null.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> patternBranch(String name, WaveSessions.Pattern pattern) {
        return Commands.literal(name)
                .executes(context -> session(context, pattern, null, 14, 1F))
                .then(Commands.argument("interval", IntegerArgumentType.integer(3, 600))
                        .executes(context -> session(context, pattern, null, IntegerArgumentType.getInteger(context, "interval"), 1F))
                        .then(Commands.argument("scale", FloatArgumentType.floatArg(0.3F, 3F))
                                .executes(context -> session(context, pattern, null, IntegerArgumentType.getInteger(context, "interval"), FloatArgumentType.getFloat(context, "scale")))));
    }

    /**
     * Only reachable from branches that declare a "type" argument. A null from WaveType.byId
     * becomes the UNKNOWN_WAVE failure.
     */
    private static WaveType type(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        WaveType type = WaveType.byId(StringArgumentType.getString(context, "type"));
        if (type == null) throw UNKNOWN_WAVE.create();
        return type;
    }

    /**
     * Count 1 calls summon with 110 and wraps its possibly null result through listOf; larger
     * counts call summonSet with 150. An empty list means nothing spawned: the player gets the
     * no-water notice and the result is 0. Otherwise announce is told whether the player is riding
     * something. The result is the number actually spawned, so count 4 with 3 spawned returns 3.
     */
    private static int wave(CommandContext<CommandSourceStack> context, float scale, int count) throws CommandSyntaxException {
        ServerPlayer player = summoner(context);
        WaveType type = type(context);
        ServerLevel level = player.level();
        List<SurfWaveEntity> waves = count == 1
                ? listOf(WaveActions.summon(level, player, type, scale, 110))
                : WaveActions.summonSet(level, player, type, count, scale, 150);
        if (waves.isEmpty()) {
            WaveActions.noWater(player);
            return 0;
        }
        WaveActions.announce(level, player, type, player.getVehicle() != null);
        return waves.size();
    }

    /**
     * Returns an empty mutable list for null, so wave can test isEmpty for both summon paths
     * instead of checking for null.
     */
    private static List<SurfWaveEntity> listOf(SurfWaveEntity wave) {
        List<SurfWaveEntity> list = new ArrayList<>();
        if (wave != null) list.add(wave);
        return list;
    }

    /**
     * Passes a null type to summonSet, leaving the wave types to WaveActions, and passes 160 where
     * wave passes 150. The overlay reports how many waves actually spawned, not how many were
     * requested.
     */
    private static int set(CommandContext<CommandSourceStack> context, int count, float scale) throws CommandSyntaxException {
        ServerPlayer player = summoner(context);
        List<SurfWaveEntity> spawned = WaveActions.summonSet(player.level(), player, null, count, scale, 160);
        if (spawned.isEmpty()) {
            WaveActions.noWater(player);
            return 0;
        }
        player.sendOverlayMessage(Component.translatable("message.surfboard.set_incoming", spawned.size()).withStyle(ChatFormatting.AQUA));
        return spawned.size();
    }

    /**
     * The interval argument is in seconds and is converted to ticks here, so the default 14
     * becomes 280. The result is always 1; the outcome of start is not checked.
     */
    private static int session(CommandContext<CommandSourceStack> context, WaveSessions.Pattern pattern, WaveType type, int interval, float scale) throws CommandSyntaxException {
        ServerPlayer player = summoner(context);
        WaveSessions.start(player, pattern, type, scale, interval * 20, 0);
        return 1;
    }

    /**
     * Stop and status need only a player, with no hotkey check, so a player who fails
     * mayUseHotkeys can still end or inspect a running session.
     */
    private static int sessionStop(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        if (!WaveSessions.stop(player)) {
            context.getSource().sendFailure(Component.translatable("command.surfboard.no_session"));
            return 0;
        }
        return 1;
    }

    private static int sessionStatus(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        WaveSessions.Session session = WaveSessions.get(player);
        if (session == null) {
            context.getSource().sendFailure(Component.translatable("command.surfboard.no_session"));
            return 0;
        }
        // Shows the wave type id for SINGLE sessions that have a type, and the pattern id
        // otherwise. The interval is formatted in whole seconds with Locale.ROOT, so 280 ticks
        // shows as "14".
        String what = session.pattern == WaveSessions.Pattern.SINGLE && session.type != null
                ? session.type.id : session.pattern.id();
        context.getSource().sendSuccess(() -> Component.translatable("command.surfboard.session_status",
                what, String.format(Locale.ROOT, "%.0f", session.intervalTicks / 20F), session.spawned()), false);
        return 1;
    }

    /**
     * Joins every WaveType id in enum order, separated by ", ". The result is the number of types.
     */
    private static int list(CommandContext<CommandSourceStack> context) {
        StringBuilder sb = new StringBuilder();
        for (WaveType type : WaveType.values()) {
            if (!sb.isEmpty()) sb.append(", ");
            sb.append(type.id);
        }
        context.getSource().sendSuccess(() -> Component.translatable("command.surfboard.list", sb.toString()), false);
        return WaveType.values().length;
    }

    /**
     * Clears only the source's own level. The registry's waves are copied into a new list first,
     * so the discards run over a snapshot and the count reported matches the waves discarded.
     */
    private static int clear(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().getLevel();
        List<SurfWaveEntity> waves = new ArrayList<>(WaveRegistry.waves(level));
        waves.forEach(Entity::discard);
        context.getSource().sendSuccess(() -> Component.translatable("command.surfboard.cleared", waves.size()), true);
        return waves.size();
    }

    /**
     * Lowercases with Locale.ROOT so the result does not depend on the server's default locale.
     */
    static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }
}
