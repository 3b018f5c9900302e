/*
 * Drives /surf through the dispatcher the Fabric-started server built, as a player and as the
 * server's own console source, and checks replies, return values, spawned waves and config
 * changes. Before each test the player loses op and instabuild, the config goes back to defaults,
 * sessions are cleared, one tick runs and all waves are discarded, so tests don't depend on order.
 * Replies are compared as translation keys when translatable and as plain text otherwise. Return
 * values come from performPrefixedCommand; the tests read 0 as a refusal or failure and a positive
 * number as a count.
 */
package com.milelor.surfboard.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveRegistry;

import example.SurfExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /surf and who may use it, through the dispatcher the host built and the mod filled, from the Fabric start. */
class SurfCommandsTest {
    /**
     * One temporary folder shared by all tests of the class. The start writes the config file
     * under it, at config/surfboard.json.
     */
    @TempDir
    static Path dir;
    static SurfExample game;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
    }

    @BeforeEach
    void reset() {
        game.player.setOp(false);
        game.player.getAbilities().instabuild = false;
        SurfConfig.resetToDefaults();
        WaveSessions.clear();
        game.tick(1);
        waves().forEach(Entity::discard);
    }

    /**
     * Copies the registry's list, so discarding waves while walking it, as reset does, doesn't
     * change the list being walked.
     */
    static List<SurfWaveEntity> waves() {
        return List.copyOf(WaveRegistry.waves(game.level));
    }

    /**
     * Matching by key keeps tests independent of the language text. Non-translatable replies, such
     * as Brigadier's raw "Unknown command", compare by their string.
     */
    static String key(Component c) {
        return c.getContents() instanceof TranslatableContents t ? t.getKey() : c.getString();
    }

    static List<String> keys(String line) {
        return game.command(line).stream().map(SurfCommandsTest::key).toList();
    }

    static int run(CommandSourceStack source, String line) {
        return game.server.getCommands().performPrefixedCommand(source, line);
    }

    static int run(String line) {
        return run(game.player.createCommandSourceStack(), line);
    }

    @Test
    void waveSpawnsOnTheWaterAndIsAnnounced() {
        // One pipeline gives the wave_incoming key. The new wave must have water in the block
        // below its position, and the last chat line is the resolved announcement text.
        assertEquals(List.of("message.surfboard.wave_incoming"), keys("/surf wave pipeline"));
        SurfWaveEntity wave = waves().get(0);
        assertTrue(game.level.getFluidState(wave.blockPosition().below()).is(FluidTags.WATER));
        assertEquals("Pipeline incoming!", game.player.messages.get(game.player.messages.size() - 1).getString());
        // The count argument 3 makes the command return 3. After a tick the level holds the
        // earlier wave plus these three, 4 in all.
        assertEquals(3, run("/surf wave roller 1.5 3"));
        game.tick(1);
        assertEquals(4, waves().size());
    }

    @Test
    void unknownTypeAndOutOfRangeArgumentsFail() {
        assertEquals(List.of("command.surfboard.unknown_wave"), keys("/surf wave nosuch"));
        // Each bad argument returns 0: a scale of 5 is above 3.0, a count of 13 is out of range,
        // "big" is not a float, and a set of 1 is refused.
        assertEquals(0, run("/surf wave pipeline 5"));
        assertEquals(0, run("/surf wave pipeline 1 13"));
        assertEquals(0, run("/surf wave pipeline big"));
        assertEquals(0, run("/surf set 1"));
        // This is Brigadier's bound message for a float argument, not a mod translation key.
        assertEquals("Float must not be more than 3.0, found 5.0", game.command("/surf wave pipeline 5").get(0).getString());
        assertEquals(0, waves().size());
    }

    @Test
    void dryLandSaysNoWater() {
        // Stone over layers 41 to 62 takes away the water below the player. The finally block puts
        // water back even when an assertion fails, since later tests use the same level.
        for (int y = 41; y <= 62; y++) game.level.setFlatLayer(y, Blocks.STONE.defaultBlockState());
        try {
            assertEquals(0, run("/surf wave pipeline"));
            assertEquals(List.of("message.surfboard.no_water"), keys("/surf set"));
        } finally {
            for (int y = 41; y <= 62; y++) game.level.setFlatLayer(y, Blocks.WATER.defaultBlockState());
        }
        assertEquals(0, waves().size());
    }

    @Test
    void waveComesFromBehindWhileRiding() {
        // Places a thruster board at the player's spot and mounts it by interacting. The
        // assertEquals on the vehicle proves the mount took before the roller is summoned.
        SurfboardEntity board = SurfboardEntity.create(game.level, BoardType.THRUSTER, 0.5, 63, 0.5, 0);
        game.level.addFreshEntity(board);
        game.player.interactOn(board, InteractionHand.MAIN_HAND, board.position());
        assertEquals(board, game.player.getVehicle());
        assertEquals(List.of("message.surfboard.wave_behind"), keys("/surf wave roller"));
        game.player.stopRiding();
        board.discard();
    }

    @Test
    void setSummonsASetOfWaves() {
        // The first reply of a set is the set_incoming key, and a count of 3 yields exactly three
        // waves.
        List<Component> told = game.command("/surf set 3");
        assertEquals("message.surfboard.set_incoming", key(told.get(0)));
        assertEquals(3, waves().size());
    }

    @Test
    void sessionKeepsWavesComingUntilStopped() {
        // A roller session every 3 seconds reports its status as plain text with type, interval
        // and waves so far. After stop, both status and a second stop answer no_session.
        assertEquals(List.of("message.surfboard.session_started"), keys("/surf session wave roller 3"));
        List<Component> status = game.command("/surf session status");
        assertEquals("Session: roller, every 3 s, 0 waves so far", status.get(0).getString());
        assertEquals(List.of("message.surfboard.session_stopped"), keys("/surf session stop"));
        assertEquals(List.of("command.surfboard.no_session"), keys("/surf session status"));
        assertEquals(List.of("command.surfboard.no_session"), keys("/surf session stop"));
        // A sets session with interval 10 shows "sets, every 10 s" in its status.
        game.command("/surf session sets 10 2");
        assertEquals("Session: sets, every 10 s, 0 waves so far", game.command("/surf session status").get(0).getString());
    }

    @Test
    void clearNaturalAndReloadAreForOperators() throws Exception {
        // Without op, clear, natural and reload each return 0, and the four waves from the set
        // stay.
        game.command("/surf set 4");
        assertEquals(0, run("/surf clear"));
        assertEquals(0, run("/surf natural false"));
        assertEquals(0, run("/surf reload"));
        assertEquals(4, waves().size());

        game.player.setOp(true);
        List<Component> cleared = game.command("/surf clear");
        // As op, clear reports the number it removed, here the 4 from the set, and none remain.
        assertEquals("Cleared 4 waves", cleared.get(0).getString());
        assertEquals(0, waves().size());

        Path file = dir.resolve("config/surfboard.json");
        assertEquals(List.of("command.surfboard.natural_off"), keys("/surf natural false"));
        assertFalse(SurfConfig.VALUES.naturalWaves);
        // Turning natural waves off changes the in-memory value and also writes it to the JSON
        // file.
        assertTrue(Files.readString(file).contains("\"naturalWaves\": false"));

        // Edits the file back to true by hand. After /surf reload the in-memory value is true,
        // which shows reload reads the file.
        Files.writeString(file, Files.readString(file).replace("\"naturalWaves\": false", "\"naturalWaves\": true"));
        assertEquals(List.of("command.surfboard.reloaded"), keys("/surf reload"));
        assertTrue(SurfConfig.VALUES.naturalWaves);
    }

    @Test
    void summonPermissionModes() {
        CommandSourceStack console = game.server.createCommandSourceStack();
        // In the default mode the console source may not summon and gets one message, yet /surf
        // list still runs and returns 15. The player may summon, returning 1 for one wave.
        assertEquals(0, run(console, "/surf wave pipeline"));
        assertEquals(1, console.getMessages().size());
        assertEquals(15, run(console, "/surf list"));
        assertEquals(1, run("/surf wave pipeline"));

        // In creative mode a plain player gets no_permission until instabuild is on, and an
        // operator is let through without it.
        SurfConfig.VALUES.waveSummonPermission = "creative";
        assertEquals(List.of("message.surfboard.no_permission"), keys("/surf wave pipeline"));
        assertEquals(15, run("/surf list"));
        game.player.getAbilities().instabuild = true;
        assertEquals(1, run("/surf wave pipeline"));
        game.player.getAbilities().instabuild = false;
        game.player.setOp(true);
        assertEquals(1, run("/surf wave pipeline"));

        // In op mode operators still summon. For a non-op even /surf list is an unknown command,
        // and typing "su" suggests nothing, so the whole /surf node is withheld from that source.
        SurfConfig.VALUES.waveSummonPermission = "op";
        assertEquals(1, run("/surf wave pipeline"));
        game.player.setOp(false);
        assertEquals(List.of("Unknown command"), keys("/surf list"));
        var parse = game.server.getCommands().getDispatcher().parse("su", game.player.createCommandSourceStack());
        assertTrue(game.server.getCommands().getDispatcher().getCompletionSuggestions(parse).join().isEmpty());
    }

    @Test
    void suggestsWaveTypesAndOnlyUsableLiterals() {
        var dispatcher = game.server.getCommands().getDispatcher();
        CommandSourceStack source = game.player.createCommandSourceStack();
        // Suggestions come back sorted: the wave type ids that start with p, and at the top level
        // only the literals this non-op player may use, without clear, natural or reload.
        var waves = dispatcher.getCompletionSuggestions(dispatcher.parse("surf wave p", source)).join().getList();
        assertEquals(List.of("peeler", "pipeline"), waves.stream().map(s -> s.getText()).toList());
        var literals = dispatcher.getCompletionSuggestions(dispatcher.parse("surf ", source)).join().getList();
        assertEquals(List.of("list", "session", "set", "wave"), literals.stream().map(s -> s.getText()).toList());
    }
}
