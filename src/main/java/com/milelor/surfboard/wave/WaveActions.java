package com.milelor.surfboard.wave;

import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * Player-facing wave actions on top of {@link WaveSpawner}: arrival distance per wave speed,
 * set spacing, mixed-type rolls, permission checks, and player feedback.
 */
public final class WaveActions {
    private WaveActions() {
    }

    /** True when the player rides a lava-capable board that is on lava. */
    public static boolean prefersLava(Player player) {
        if (player.getVehicle() instanceof SurfboardEntity board && board.boardType().ridesLava()) {
            return player.level().getFluidState(board.blockPosition().below()).is(FluidTags.LAVA)
                    || player.level().getFluidState(board.blockPosition()).is(FluidTags.LAVA);
        }
        return false;
    }

    /**
     * Spawn one wave for the player: behind the rider's surfboard, or in front of a player
     * who isn't riding one. Returns null if no wave could be spawned.
     */
    public static @Nullable SurfWaveEntity summon(ServerLevel level, Player player, WaveType type, float scale, int arrivalTicks) {
        if (type.isLava() != prefersLava(player) && type.isLava()) {
        }
        Entity riddenBoard = player.getVehicle() instanceof SurfboardEntity board ? board : null;
        if (riddenBoard != null) {
            float speed = new WaveParams(type, scale, 0, 0).speed();
            float distance = Mth.clamp(speed * arrivalTicks, 10.0f, 120.0f);
            return WaveSpawner.spawnBehind(level, riddenBoard, type, scale, riddenBoard.getYRot(), distance, player.getUUID());
        }
        return WaveSpawner.spawnInFront(level, player, type, scale, player.getUUID(), arrivalTicks);
    }

    /** A set of consecutive waves, arriving gapTicks apart. */
    public static List<SurfWaveEntity> summonSet(ServerLevel level, Player player, @Nullable WaveType fixed, int count, float scale, int gapTicks) {
        List<SurfWaveEntity> spawned = new ArrayList<>();
        RandomSource random = level.getRandom();
        boolean lava = prefersLava(player);
        for (int i = 0; i < count; i++) {
            WaveType type = fixed != null ? fixed : randomMixed(level, random, lava);
            SurfWaveEntity wave = summon(level, player, type, scale, 70 + i * gapTicks);
            if (wave != null) spawned.add(wave);
        }
        return spawned;
    }

    /** The type used in mixed sets: magma on lava, otherwise a natural type roll. */
    public static WaveType randomMixed(ServerLevel level, RandomSource random, boolean lava) {
        if (lava) return WaveType.MAGMA;
        WaveType type = WaveSpawner.naturalType(level, random, false);
        // Giants only when allowed in mixes; then a rare forced giant too.
        if (!SurfConfig.VALUES.giantWavesInMixes && type.giant()) type = WaveType.PIPELINE;
        if (SurfConfig.VALUES.giantWavesInMixes && random.nextInt(40) == 0) {
            return random.nextBoolean() ? WaveType.TITAN : WaveType.ROGUE;
        }
        return type;
    }

    /** Whether the player may summon waves, per the configured permission mode. */
    public static boolean mayUseHotkeys(ServerPlayer player) {
        return switch (SurfConfig.VALUES.waveSummonPermission) {
            case "op" -> player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
            case "creative" -> player.getAbilities().instabuild
                    || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
            default -> true; // anyone
        };
    }

    /** Overlay message and horn sound; giants get the deeper horn at a fixed low pitch. */
    public static void announce(ServerLevel level, Player player, WaveType type, boolean fromBehind) {
        player.sendOverlayMessage(Component.translatable(
                fromBehind ? "message.surfboard.wave_behind" : "message.surfboard.wave_incoming",
                Component.translatable(type.translationKey()).withStyle(rarityColor(type))));

        float pitch = type.giant() ? 0.6f : (0.85f + level.getRandom().nextFloat() * 0.2f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                type.giant() ? SurfSounds.TITAN_HORN.get() : SurfSounds.CONCH_BLOW.get(),
                SoundSource.PLAYERS, 1.0f, pitch);
    }

    public static ChatFormatting rarityColor(WaveType type) {
        return switch (type.rarity) {
            case 0 -> ChatFormatting.AQUA;
            case 1 -> ChatFormatting.GREEN;
            case 2 -> ChatFormatting.LIGHT_PURPLE;
            default -> ChatFormatting.GOLD;
        };
    }

    public static void noWater(Player player) {
        player.sendOverlayMessage(Component.translatable("message.surfboard.no_water").withStyle(ChatFormatting.RED));
    }
}
