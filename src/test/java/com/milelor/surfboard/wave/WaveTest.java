/*
 * Checks waves end to end on one shared Fabric game: a summoned wave's motion, its surface sample
 * on server and client, its end, collapse over land, pushing, per-player and per-level limits,
 * timed sessions, natural waves for a rider, and hotkey requests sent as payloads. Tests act
 * through /surf commands, request payloads and direct edits of flat layers, then tick the game and
 * count wave entities. After each test, sessions, riding, every non-player entity, the config, the
 * weather, and the player's spot and pitch are reset. Twelve ticks then run, so the next request
 * starts clear of the rate limit. Tests that change layers put the water back themselves.
 */
package com.milelor.surfboard.wave;

import static com.milelor.surfboard.config.SurfConfig.VALUES;
import static com.milelor.surfboard.network.WaveRequestPayload.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.board.*;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.WaveSessions;
import example.SurfExample;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Wave entity, sessions, natural waves, limits and wave requests; from the Fabric start. */
class WaveTest {
    @TempDir
    static Path config;
    static SurfExample game;
    static ServerPlayer player;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        player = (game = SurfExample.start("fabric", config)).player;
        level = game.level;
    }

    @AfterEach
    void reset() {
        WaveSessions.stop(player);
        player.stopRiding();
        level.getAllEntities().stream().filter(e -> e != player).forEach(Entity::discard);
        // Replaces the config with fresh defaults in memory only. Tests then set VALUES fields
        // directly rather than through commands.
        SurfConfig.VALUES = new SurfConfig.Values();
        level.setWeatherParameters(0, 0, false, false);
        // Back to the starting spot at 0.5, 63, 0.5 with level pitch, since ride tilts the view to
        // 90.
        player.setPos(0.5, 63, 0.5);
        player.setXRot(0);
        game.tick(12); // past the request rate limit
    }

    static List<SurfWaveEntity> all() {
        return level.getAllEntities().stream().filter(e -> e instanceof SurfWaveEntity).map(e -> (SurfWaveEntity) e).toList();
    }

    static int waves(int ticks) {
        game.tick(ticks);
        return all().size();
    }

    static void layers(int from, int to, Block block) {
        for (int y = from; y <= to; y++) level.setFlatLayer(y, block.defaultBlockState());
    }

    static String key(int index) {
        // Strips the 18 characters of "message.surfboard." to leave keys such as wave_incoming. An
        // index past the end gives "", which tests read as no reply. A reply that isn't
        // translatable fails the cast.
        return index >= player.messages.size() ? "" : ((TranslatableContents) player.messages.get(index).getContents()).getKey().substring(18);
    }

    static SurfWaveEntity summon(String type) {
        game.command("/surf wave " + type);
        // Null when the last reply is no_water; otherwise the last wave in the level's entity list
        // is taken as the new one.
        return key(player.messages.size() - 1).equals("no_water") ? null : all().get(all().size() - 1);
    }

    /** Sent by the client as the hotkeys do. */
    static String request(int action, String wave, float scale) {
        // Notes the message count before sending, so the returned key is the first reply to this
        // request. The 12 ticks let the server handle the payload.
        int from = player.messages.size();
        send(action, wave, scale, 10);
        game.tick(12);
        return key(from);
    }

    static Entity ride(BoardType type) {
        // Pitch 90 aims the board item's use straight down before placing. orElseThrow fails the
        // test if no board was placed, and the first board found is then mounted.
        player.setXRot(90);
        player.setItemInHand(MAIN_HAND, new ItemStack(SurfContent.boardItem(type)));
        player.gameMode.useItem(player, level, player.getItemInHand(MAIN_HAND), MAIN_HAND);
        Entity board = level.getAllEntities().stream().filter(e -> e instanceof SurfboardEntity).findFirst().orElseThrow();
        player.interactOn(board, MAIN_HAND, board.position());
        return board;
    }

    @Test
    void summonedWaveTravelsAndEndsItsLife() {
        SurfWaveEntity wave = summon("pipeline");
        assertEquals(63, wave.baseY(), 0.2); // on the water surface
        double x = wave.getX(), z = wave.getZ();
        game.tick(20);
        float step = wave.params().speed() * 20;
        // After 20 ticks the wave must have moved speed × 20 along its direction. For example,
        // speed 0.25 with direction (1, 0) gives 5 blocks in x and none in z. The summed error on
        // both axes must stay under 0.001.
        assertEquals(0, Math.abs(x + wave.dirX() * step - wave.getX()) + Math.abs(z + wave.dirZ() * step - wave.getZ()), 1e-3);
        WaveSample server = new WaveSample(), client = new WaveSample(); // the client copy samples the same surface
        // Sampling at the wave's new position must succeed on both the server and the client level
        // and give the same surface height within 1e-6.
        assertTrue(WaveRegistry.sample(level, x = wave.getX(), z = wave.getZ(), 0, server));
        assertTrue(WaveRegistry.sample(game.client.level, x, z, 0, client));
        assertEquals(server.surfaceY, client.surfaceY, 1e-6);
        assertFalse(wave.save(new ValueOutput()));
        // Running the rest of the lifetime, minus the 20 ticks already spent, removes the wave,
        // and the client's registry empties too.
        game.tick(wave.params().lifetime() - 20);
        assertTrue(wave.isRemoved());
        assertTrue(WaveRegistry.waves(game.client.level).isEmpty());
    }

    @Test
    void noWaveOnDryLandOrAboveAFloor() {
        // Air in layers 41 to 62 leaves nothing to spawn on. Then, with water back, a stone floor
        // at 66 with the player standing on it at 67 also gives no wave.
        layers(41, 62, Blocks.AIR);
        assertNull(summon("roller"));
        layers(41, 62, Blocks.WATER);
        layers(66, 66, Blocks.STONE);
        player.setPos(0.5, 67, 0.5);
        assertNull(summon("roller"));
        layers(66, 66, Blocks.AIR);
    }

    @Test
    void waveOverLandCollapses() {
        SurfWaveEntity wave = summon("roller");
        // The mask at 0 is exactly 1 over water. Forty ticks with sand in surface layer 62 push it
        // below 0.1, and it stays there after the water is put back before the check.
        assertEquals(1f, wave.maskAt(0));
        layers(62, 62, Blocks.SAND);
        game.tick(40);
        layers(62, 62, Blocks.WATER);
        assertTrue(wave.maskAt(0) < 0.1f);
    }

    @Test
    void pushesMobsButNotPlayersOrBoards() {
        SurfWaveEntity wave = summon("roller");
        // Lets the roller grow before anything is placed near it.
        game.tick(80); // grown
        double x = wave.getX(), z = wave.getZ();
        // Pig at the wave's position, board 1 block on +x and player 1 block on -x, all at height
        // 62.
        Entity pig = EntityType.PIG.create(level, EntitySpawnReason.TRIGGERED), board = SurfboardEntity.create(level, BoardType.THRUSTER, x + 1, 62, z, 0);
        pig.setPos(x, 62, z);
        level.addFreshEntity(pig);
        level.addFreshEntity(board);
        player.setPos(x - 1, 62, z);
        game.tick(3);
        // After 3 ticks only the pig has velocity along the wave's direction, as a dot product
        // above 0.01. The board's horizontal speed and the player's speed stay exactly 0.
        assertTrue(pig.getDeltaMovement().x * wave.dirX() + pig.getDeltaMovement().z * wave.dirZ() > 0.01);
        assertEquals(0, Math.abs(board.getDeltaMovement().x) + Math.abs(board.getDeltaMovement().z));
        assertEquals(0, player.getDeltaMovement().length());
    }

    @Test
    void limitsDropTheOldestWaves() {
        // With 2 per player, the third summon removes the first wave.
        VALUES.maxWavesPerPlayer = 2;
        SurfWaveEntity first = summon("roller");
        summon("roller");
        summon("roller");
        assertTrue(first.isRemoved());
        assertEquals(2, all().size());
        game.command("/surf wave roller 1 3"); // a set in one tick
        // Three waves in one tick still leave 2.
        assertEquals(2, all().size());
        VALUES.maxWavesPerPlayer = 8;
        // From 2 waves with 3 per level, two more summons would make 4, so the oldest goes and 3
        // remain.
        VALUES.maxWavesPerLevel = 3;
        SurfWaveEntity oldest = all().get(0);
        summon("roller");
        summon("roller");
        assertTrue(oldest.isRemoved());
        assertEquals(3, all().size());
    }

    @Test
    void sessionSendsWavesAtItsIntervalUntilStopped() {
        // A 3-second session sends nothing for 18 ticks, its first wave on tick 19, and the next
        // 60 ticks (3 s × 20) later, on tick 79.
        game.command("/surf session wave roller 3");
        assertEquals(0, waves(18));
        assertEquals(1, waves(1));
        assertEquals(1, waves(59));
        assertEquals(2, waves(1));
        game.command("/surf session stop");
        // After stop, no wave arrives in 200 ticks.
        assertEquals(2, waves(200));
        game.command("/surf session sets 3");
        // A sets session adds 3 or 4 waves within 19 ticks. Nothing more comes up to tick 198, and
        // more arrive on tick 199.
        int set = waves(19) - 2;
        assertTrue(set >= 3 && set <= 4);
        assertEquals(2 + set, waves(179));
        assertTrue(waves(1) > 2 + set);
    }

    @Test
    void sessionWithoutWaterTellsOnceAndRetries() {
        layers(41, 62, Blocks.AIR);
        game.command("/surf session wave roller 3");
        int from = player.messages.size();
        // Without water, attempts fall on ticks 19, 79 and 139. Only the first says no_water, so
        // exactly one message is added.
        game.tick(19 + 120);
        assertEquals("no_water", key(from));
        assertEquals(from + 1, player.messages.size());
        layers(41, 62, Blocks.WATER);
        // With water back, the next attempt, 60 ticks after tick 139, spawns a wave.
        assertEquals(0, waves(59));
        assertEquals(1, waves(1));
    }

    @Test
    void sessionEndsWhenThePlayerLeavesOrTheServerStops() {
        ServerPlayer other = new ServerPlayer(game.server, level, "Other");
        level.addNewPlayer(other);
        game.server.getCommands().performPrefixedCommand(other.createCommandSourceStack(), "/surf session mixed");
        // Removing the second player from the player list ends that player's mixed session within
        // one tick.
        game.server.getPlayerList().remove(other);
        game.tick(1);
        assertNull(WaveSessions.get(other));
        game.command("/surf session mixed");
        // Stopping the server ends the main player's session as well.
        game.server.stop();
        assertNull(WaveSessions.get(player));
    }

    @Test
    void riderGetsNaturalWavesFromBehindUntilThreeAreNear() {
        // A chance of 1 per second: no natural wave in 20 ticks while not riding.
        VALUES.naturalWaveChancePerSecond = 1;
        assertEquals(0, waves(20)); // not riding
        Entity board = ride(BoardType.THRUSTER);
        assertEquals(1, waves(20));
        SurfWaveEntity wave = all().get(0);
        double yaw = Math.toRadians(board.getYRot()), heading = Math.toRadians(wave.heading());
        // The board faces (-sin yaw, cos yaw). A dot product below -10 puts the wave more than 10
        // blocks behind it.
        assertTrue((wave.getX() - board.getX()) * -Math.sin(yaw) + (wave.getZ() - board.getZ()) * Math.cos(yaw) < -10);
        // The wave's heading must be within 25.01 degrees of the board's yaw, so it runs the way
        // the rider faces.
        assertTrue(Math.cos(heading - yaw) >= Math.cos(Math.toRadians(25.01)));
        // Natural waves stop at 3: 40 more ticks reach 3, and another 60 add none.
        assertEquals(3, waves(40));
        assertEquals(3, waves(60));
    }

    static int second(ResourceKey<Biome> biome) {
        // Sets the biome, discards every wave and returns how many natural waves arrive in one
        // second of 20 ticks.
        level.setBiome(biome);
        all().forEach(Entity::discard);
        return waves(20);
    }

    @Test
    void naturalWavesFollowTheBiomeModeAndDepth() {
        VALUES.naturalWaveChancePerSecond = 1;
        VALUES.naturalWaveBiomes = List.of("minecraft:plains");
        ride(BoardType.THRUSTER);
        // In oceans mode deep ocean gets a wave and plains doesn't. In selected mode only the
        // listed plains does, and ocean doesn't.
        VALUES.naturalWaveBiomeMode = "oceans";
        assertEquals(1, second(Biomes.DEEP_OCEAN));
        assertEquals(0, second(Biomes.PLAINS));
        VALUES.naturalWaveBiomeMode = "selected";
        assertEquals(1, second(Biomes.PLAINS));
        assertEquals(0, second(Biomes.OCEAN));
        VALUES.naturalWaveBiomeMode = "all";
        // In all mode even ocean gets no wave when stone leaves only layers 60 to 62 as water.
        layers(41, 59, Blocks.STONE); // three blocks deep
        assertEquals(0, second(Biomes.OCEAN));
        layers(41, 59, Blocks.WATER);
    }

    @Test
    void rainRaisesTheChance() {
        // At 0.7 per second, 30 clear seconds must miss at least once; the chance that all 30 hit
        // is 0.7^30, about 0.00002. In rain all 30 must hit, so the rain chance must be at or near
        // 1 for the test to pass reliably.
        VALUES.naturalWaveChancePerSecond = 0.7;
        ride(BoardType.THRUSTER);
        int clear = 0, rain = 0;
        for (int i = 0; i < 30; i++) clear += second(Biomes.OCEAN);
        level.setWeatherParameters(0, 6000, true, false);
        for (int i = 0; i < 30; i++) rain += second(Biomes.OCEAN);
        assertTrue(clear < 30 && rain == 30);
    }

    @Test
    void requestsSummonSetsAndSessions() {
        assertEquals("wave_incoming", request(ACTION_SUMMON, "slab", 9f));
        assertEquals(WaveType.SLAB, all().get(0).waveType());
        // The scale is bounded: 9 gives 3 and 0.1 gives 0.3.
        assertEquals(3f, all().get(0).params().scale);
        request(ACTION_SUMMON, "mixed", 0.1f);
        assertEquals(0.3f, all().get(1).params().scale);
        assertEquals("set_incoming", request(ACTION_SET, "mixed", 1f));
        // A mixed set adds 5 to 7 waves. waves(0) counts without ticking.
        assertTrue(waves(0) >= 5 && waves(0) <= 7);
        for (String id : new String[] {"sets", "mixed", "roller"}) {
            request(ACTION_SESSION_START, id, 1f);
            var s = WaveSessions.get(player);
            // A single-type session carries its type and a patterned one its pattern. The id must
            // match in either case.
            assertEquals(id, s.type != null ? s.type.id : s.pattern.id());
        }
        // The last session started, roller at scale 1, runs every 200 ticks.
        assertEquals(200, WaveSessions.get(player).intervalTicks);
        // This start comes just before the stop, so the stop still has to answer within the rate
        // limit.
        send(ACTION_SESSION_START, "sets", 1f, 10);
        request(ACTION_SESSION_STOP, "", 1f);
        assertEquals("session_stopped", key(player.messages.size() - 1)); // stop is never rate limited
    }

    @Test
    void requestsAreRateLimitedAndNeedPermission() {
        send(ACTION_SUMMON, "roller", 1f, 10);
        game.tick(9);
        // A second summon 9 ticks after the first is too soon: no reply, and only the first wave
        // exists.
        assertEquals("", request(ACTION_SUMMON, "roller", 1f));
        assertEquals(1, waves(0));
        VALUES.waveSummonPermission = "op";
        // In op mode a non-op's request gets no_permission, and the same request passes once the
        // player is op.
        assertEquals("no_permission", request(ACTION_SUMMON, "roller", 1f));
        player.setOp(true);
        assertEquals("wave_incoming", request(ACTION_SUMMON, "roller", 1f));
        player.setOp(false);
    }

    @Test
    void randomRequestOnLavaGivesMagma() {
        // Lava in surface layer 62 under a magma board. A request with an empty wave id gives a
        // magma wave, reported as coming from behind.
        layers(62, 62, Blocks.LAVA);
        ride(BoardType.MAGMA);
        assertEquals("wave_behind", request(ACTION_SUMMON, "", 1f));
        assertEquals(WaveType.MAGMA, all().get(0).waveType());
        // Unlike a wave over sand, this one keeps a mask of 1 over lava.
        assertEquals(1f, all().get(0).maskAt(0)); // not collapsed
        layers(62, 62, Blocks.WATER);
    }
}
