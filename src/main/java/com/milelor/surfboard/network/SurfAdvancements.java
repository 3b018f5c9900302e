/*
 * Maps small integer ids, as carried in network payloads, to advancements under the mod's
 * "surfing/" path. It grants them to a server player by completing their "done" criterion.
 */
package com.milelor.surfboard.network;

import com.milelor.surfboard.SurfMod;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants surfing advancements server-side.
 */
public final class SurfAdvancements {
    public static final int FIRST_WAVE = 1;
    public static final int BARRELED = 2;
    public static final int BIG_AIR = 3;
    public static final int SPIN_720 = 4;
    public static final int TITAN = 5;
    public static final int WIPEOUT = 6;
    public static final int COMBO = 7;
    public static final int GLOWTIDE = 8;
    public static final int LAVA = 9;
    public static final int SKY = 10;

    /**
     * The index matches the constants above; slot 0 is null, so id 0 is never a valid advancement.
     */
    private static final String[] IDS = {
            null, "first_wave", "barreled", "big_air", "spin_720",
            "titan", "wipeout", "combo", "glowtide", "lava", "sky"
    };

    private SurfAdvancements() {}

    public static void award(ServerPlayer player, int id) {
        // Ids outside 1 to 10 are dropped, so a client-sent value cannot index past the array.
        if (id <= 0 || id >= IDS.length) return;
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        // An id with no loaded advancement is skipped silently; for example, SPIN_720 looks up
        // surfing/spin_720.
        AdvancementHolder holder = server.getAdvancements().get(SurfMod.id("surfing/" + IDS[id]));
        if (holder != null) {
            player.getAdvancements().award(holder, "done");
        }
    }
}
