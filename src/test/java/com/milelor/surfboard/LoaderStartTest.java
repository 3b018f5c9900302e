/*
 * Checks shared by every loader's start: each subclass starts the game once through its loader in
 * a @BeforeAll and names the loader it expects, and every test here then runs against that one
 * shared game. The tests cover the platform name, the config file, registry counts in the mod's
 * namespace, renderers, the creative tab, the /surf commands and sessions, a client payload
 * handled on the server tick, foam from paddling and the config screen. Tests that add boards or
 * riders remove them at the end so the others start clean.
 */
package com.milelor.surfboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.client.particle.FoamParticle;
import com.milelor.surfboard.client.render.SurfWaveRenderer;
import com.milelor.surfboard.client.render.SurfboardRenderer;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.WaveSessions;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveType;

import example.SurfExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What every loader's start must do (content and creative tab, the commands and server tick, sending to the server,
 * the config screen, particles), run once per loader by its subclass, which starts the game through that loader's
 * entry point.
 */
public abstract class LoaderStartTest {
    /**
     * Static so the one game folder, where the config file is written, lasts for the whole class.
     */
    @TempDir
    protected static Path dir;
    /**
     * Set by the subclass's start; null until then, so every test relies on that start having run.
     */
    protected static SurfExample game;

    protected abstract String loaderName();

    /**
     * The first recorded client event of that type; throws when none was recorded.
     */
    protected static <T> T event(Class<T> type) {
        return game.clientEvents.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Counts wave entities in the level so a test can compare before and after a command.
     */
    protected static long waves() {
        return game.level.getAllEntities().stream().filter(e -> e instanceof SurfWaveEntity).count();
    }

    /**
     * Counts only keys in the mod's namespace, so vanilla entries do not affect the totals.
     */
    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(SurfMod.MOD_ID)).count();
    }

    @Test
    void startsWithConfigAndAllContent() {
        assertEquals(loaderName(), SurfMod.platform().loaderName());
        assertTrue(Files.exists(dir.resolve("config/surfboard.json")));
        // Items: 12 boards, 15 conches, horn, handbook, machine.
        assertEquals(List.of(30L, 2L, 2L, 2L, 26L, 6L, 1L), Stream.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK,
                BuiltInRegistries.FLUID, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.SOUND_EVENT,
                BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB).map(LoaderStartTest::ours).toList());
        // Looking the block up by id must give the very instance SurfContent holds.
        assertSame(SurfContent.WAVE_WATER_BLOCK.get(), BuiltInRegistries.BLOCK.getValue(SurfMod.id("wave_water")));
        // A fresh dispatcher shows that each entity type has its renderer bound at start.
        EntityRenderDispatcher renderers = new EntityRenderDispatcher();
        assertInstanceOf(SurfboardRenderer.class, renderers.getRenderer(SurfboardEntity.create(game.level, BoardType.FISH, 0, 63, 0, 0)));
        assertInstanceOf(SurfWaveRenderer.class, renderers.getRenderer(new SurfWaveEntity(SurfContent.WAVE.get(), game.level)));
    }

    @Test
    void fillsOnlyTheSurfTabInOrder() {
        // The surf tab must hold exactly the items of tabItems, in the same order.
        assertEquals(SurfContent.tabItems(), game.tabContents(SurfContent.TAB_KEY).stream().map(ItemStack::getItem).toList());
        // The vanilla combat tab stays empty, so the mod adds nothing to it.
        assertEquals(List.of(), game.tabContents(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("combat"))));
    }

    @Test
    void commandsAndServerTickRun() {
        // The first reply line must name the id of every wave type.
        String list = game.command("/surf list").get(0).getString();
        Arrays.stream(WaveType.values()).forEach(type -> assertTrue(list.contains(type.id), type.id));
        long before = waves();
        List<Component> told = game.command("/surf wave pipeline");
        // The reply is a translatable message, so its key is compared rather than its text.
        assertEquals("message.surfboard.wave_incoming", ((TranslatableContents) told.get(0).getContents()).getKey());
        assertEquals(before + 1, waves());
        // A session of ripple waves; 25 ticks later exactly one wave has been spawned, and the
        // session is stopped so later tests do not see its waves.
        game.command("/surf session wave ripple 3");
        game.tick(25);
        assertEquals(1, WaveSessions.get(game.player).spawned());
        game.command("/surf session stop");
    }

    @Test
    void clientPayloadsReachTheServerThread() {
        game.tick(10);
        long before = waves();
        // The summon key, read in the client tick, sends a wave request.
        SurfKeys.SUMMON_WAVE.click();
        // Two ticks carry the key press from the client tick to the server; exactly one more wave
        // must then exist.
        game.tick(2);
        assertEquals(before + 1, waves());

        SurfboardEntity board = SurfboardEntity.create(game.level, BoardType.FISH, 0.5, 63, 3.5, 0);
        game.level.addFreshEntity(board);
        game.player.startRiding(board);
        SurfMod.platform().sendToServer(new BoardActionPayload(board.getId(), BoardActionPayload.ACTION_STATE, 5));
        // Right after sending, the board's low 20 flag bits are still 0, so nothing is applied on
        // the sending call; only the server tick handles it and sets them to 5.
        assertEquals(0, board.flags() & 0xfffff);
        game.server.tick();
        assertEquals(5, board.flags() & 0xfffff);
        // Dismount and remove the board so later tests start without it.
        game.player.stopRiding();
        board.discard();
    }

    @Test
    void paddlingMakesFoam() {
        // Placed at x 40.5, away from the boards of the other tests; interactOn puts the player on
        // it.
        SurfboardEntity board = SurfboardEntity.create(game.level, BoardType.THRUSTER, 40.5, 63, 0.5, 0);
        game.level.addFreshEntity(board);
        game.player.interactOn(board, InteractionHand.MAIN_HAND, board.position());
        SurfKeys.PADDLE.setDown(true);
        // Thirty ticks of paddling must leave at least one foam particle in the client's engine.
        game.tick(30);
        SurfKeys.PADDLE.setDown(false);
        assertTrue(game.client.particleEngine.particles.stream().anyMatch(p -> p instanceof FoamParticle));
        game.player.stopRiding();
        board.discard();
    }

    @Test
    void configScreenOpensOverItsParent() {
        // An anonymous screen stands as the parent; closing the config screen must return to
        // exactly that parent.
        Screen parent = new Screen(Component.literal("mods")) {};
        Screen screen = (Screen) game.configScreen(parent);
        game.client.gui.setScreen(screen);
        screen.onClose();
        assertSame(parent, game.client.gui.screen);
    }
}
