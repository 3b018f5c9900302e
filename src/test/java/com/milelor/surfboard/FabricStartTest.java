package com.milelor.surfboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.wave.WaveType;

import example.SurfExample;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J1 (common half), J4 and J9: the mod started through SurfFabric as the host does. */
class FabricStartTest {
    @TempDir
    static Path config;
    static SurfExample game;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", config);
    }

    private static long ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(SurfMod.MOD_ID)).count();
    }

    @Test
    void registersAllContent() {
        assertEquals("Fabric", SurfMod.platform().loaderName());
        // 12 boards, 15 conches, swell horn, handbook, wave machine item.
        assertEquals(30, ours(BuiltInRegistries.ITEM));
        assertEquals(2, ours(BuiltInRegistries.BLOCK));
        assertEquals(2, ours(BuiltInRegistries.FLUID));
        assertEquals(2, ours(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(26, ours(BuiltInRegistries.SOUND_EVENT));
        assertEquals(6, ours(BuiltInRegistries.PARTICLE_TYPE));
        assertEquals(1, ours(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(SurfContent.WAVE_WATER_BLOCK.get(), BuiltInRegistries.BLOCK.getValue(SurfMod.id("wave_water")));
    }

    @Test
    void tabIsFilledInOrder() {
        List<Item> shown = game.tabContents(SurfContent.TAB_KEY).stream().map(ItemStack::getItem).toList();
        assertEquals(SurfContent.tabItems(), shown);
        assertEquals(30, shown.size());
    }

    @Test
    void surfListAnswersTheWaveIds() {
        List<Component> told = game.command("/surf list");
        String text = told.get(0).getString();
        Arrays.stream(WaveType.values()).forEach(type -> assertTrue(text.contains(type.id), type.id));
        assertEquals(15, WaveType.values().length);
    }
}
