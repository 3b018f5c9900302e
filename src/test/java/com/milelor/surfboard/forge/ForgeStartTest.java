package com.milelor.surfboard.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.client.render.SurfWaveRenderer;
import com.milelor.surfboard.client.render.SurfboardRenderer;
import com.milelor.surfboard.client.screen.SurfConfigScreen;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.server.WaveSessions;
import com.milelor.surfboard.wave.SurfWaveEntity;

import example.SurfExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.network.NetworkContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2, and J4, J33, J34, J42, J45 on Forge: the mod started through SurfForge as the host does. */
class ForgeStartTest {
    @TempDir
    static Path dir;
    static SurfExample game;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("forge", dir);
    }

    static <T> T event(Class<T> type) {
        return game.clientEvents.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(SurfMod.MOD_ID)).count();
    }

    static long waves() {
        return game.level.getAllEntities().stream().filter(e -> e instanceof SurfWaveEntity).count();
    }

    @Test
    void startsWithConfigContentAndFluidType() {
        assertEquals("Forge", SurfMod.platform().loaderName());
        assertTrue(Files.exists(dir.resolve("config/surfboard.json")));
        // Items: 12 boards, 15 conches, horn, handbook, machine.
        assertEquals(List.of(30L, 2L, 2L, 2L, 26L, 6L, 1L), Stream.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK,
                BuiltInRegistries.FLUID, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.SOUND_EVENT,
                BuiltInRegistries.PARTICLE_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB).map(ForgeStartTest::ours).toList());
        Object type = ForgeRegistries.FLUID_TYPES.getValue(SurfMod.id("wave_water"));
        assertNotNull(type);
        assertSame(type, SurfContent.WAVE_WATER.get().getFluidType());
        assertSame(type, SurfContent.WAVE_WATER_FLOWING.get().getFluidType());
    }

    @Test
    void fillsOnlyTheSurfTab() {
        assertEquals(SurfContent.tabItems(), game.tabContents(SurfContent.TAB_KEY).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(), game.tabContents(ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("combat"))));
    }

    @Test
    void commandsAndServerTickRun() {
        assertTrue(game.command("/surf list").get(0).getString().contains("pipeline"));
        long before = waves();
        List<Component> told = game.command("/surf wave pipeline");
        assertEquals("message.surfboard.wave_incoming", ((TranslatableContents) told.get(0).getContents()).getKey());
        assertEquals(before + 1, waves());
        game.command("/surf session wave ripple 3");
        game.tick(25);
        assertEquals(1, WaveSessions.get(game.player).spawned());
        game.command("/surf session stop");
    }

    @Test
    void payloadsReachTheServerThreadOnlyWhenTheChannelIsThere() {
        game.tick(10);
        long before = waves();
        // The summon key, read in the client tick, sends a wave request through ForgeNetwork.
        SurfKeys.SUMMON_WAVE.click();
        game.tick(2);
        assertEquals(before + 1, waves());

        SurfboardEntity board = SurfboardEntity.create(game.level, BoardType.values()[0], 0.5, 63, 3.5, 0);
        game.level.addFreshEntity(board);
        game.player.startRiding(board);
        SurfMod.platform().sendToServer(new BoardActionPayload(board.getId(), BoardActionPayload.ACTION_STATE, 5));
        assertEquals(0, board.flags() & 0xfffff);
        game.server.tick();
        assertEquals(5, board.flags() & 0xfffff);
        game.player.stopRiding();
        board.discard();

        Set<Identifier> remote = NetworkContext.get(game.client.getConnection().getConnection()).getRemoteChannels();
        remote.remove(SurfMod.id("main"));
        game.tick(12);
        SurfMod.platform().sendToServer(new WaveRequestPayload(WaveRequestPayload.ACTION_SUMMON, "roller", 1F, 0));
        game.tick(2);
        assertEquals(before + 1, waves());
        remote.add(SurfMod.id("main"));
    }

    @Test
    void clientRegistrations() {
        var keys = event(RegisterKeyMappingsEvent.class).getMappings();
        assertEquals(6, keys.size());
        assertTrue(keys.stream().allMatch(k -> k.getCategory().id().equals(SurfMod.id("surfing"))));
        assertTrue(event(RegisterParticleProvidersEvent.class).providers.keySet().stream()
                .allMatch(t -> BuiltInRegistries.PARTICLE_TYPE.getKey(t).getNamespace().equals(SurfMod.MOD_ID)));
        assertEquals(6, event(RegisterParticleProvidersEvent.class).providers.size());
        assertTrue(event(AddGuiOverlayLayersEvent.class).getLayeredDraw().layers.containsKey(SurfMod.id("surf_hud")));
        EntityRenderDispatcher renderers = new EntityRenderDispatcher();
        assertInstanceOf(SurfboardRenderer.class, renderers.getRenderer(SurfboardEntity.create(game.level, BoardType.values()[0], 0, 63, 0, 0)));
        assertInstanceOf(SurfWaveRenderer.class, renderers.getRenderer(new SurfWaveEntity(SurfContent.WAVE.get(), game.level)));
        var models = event(ModelEvent.BakeFluidModels.class).models;
        var model = models.get(SurfContent.WAVE_WATER.get().defaultFluidState());
        assertEquals(Identifier.withDefaultNamespace("block/water_still"), model.stillSprite().contents());
        assertSame(model, models.get(SurfContent.WAVE_WATER_FLOWING.get().defaultFluidState()));
    }

    @Test
    void configScreenOpensOverItsParent() {
        Screen parent = new Screen(Component.literal("mods")) {};
        SurfConfigScreen screen = (SurfConfigScreen) game.configScreen(parent);
        game.client.gui.setScreen(screen);
        screen.onClose();
        assertSame(parent, game.client.gui.screen);
    }
}
