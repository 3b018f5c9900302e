/*
 * Starts the Fabric game once and checks what the client entry point registers and how its keys
 * work in the integrated game. It checks six key mappings in one surfing category, a HUD element
 * after chat, one fluid model for both wave-water fluids with a translucent block, and key clicks
 * that reach the server or open screens. It also checks that sending is allowed only for payload
 * types the server registered.
 */
package com.milelor.surfboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.client.screen.SurfConfigScreen;
import com.milelor.surfboard.client.screen.WavePickerScreen;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.wave.SurfWaveEntity;

import example.SurfExample;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The Fabric client start, sending and key mappings: the client entry point run after the main one, in the integrated game. */
class FabricClientTest {
    @TempDir
    static Path config;
    static SurfExample game;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", config);
        mc = game.client;
    }

    static void tick() {
        game.tick(1);
    }

    @Test
    void registersKeysInTheirCategoryAndTheHud() {
        // In registration order, the default keys are C, R, Left Alt, G, H and J, all in the
        // surfing category.
        List<KeyMapping> keys = KeyMappingHelper.REGISTERED;
        assertEquals(List.of(GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_J),
                keys.stream().map(KeyMapping::getDefaultKey).toList());
        assertTrue(keys.stream().allMatch(k -> k.getCategory().id().equals(SurfMod.id("surfing"))));
        // The trick key's label is the localized name of its default key.
        assertEquals("Left Alt", SurfKeys.TRICK.getTranslatedKeyMessage().getString());
        // The first registered HUD element is placed after vanilla chat.
        assertEquals(VanillaHudElements.CHAT, HudElementRegistry.ELEMENTS.get(0).after());
        // One model for both wave-water fluids, with the vanilla water textures.
        FluidModel.Unbaked model = FluidRenderingRegistry.MODELS.get(SurfContent.WAVE_WATER.get());
        assertSame(model, FluidRenderingRegistry.MODELS.get(SurfContent.WAVE_WATER_FLOWING.get()));
        // The still sprite is vanilla water's.
        assertEquals(Identifier.withDefaultNamespace("block/water_still"), model.stillMaterial().sprite());
        // The wave-water block is in the transparent render set.
        assertTrue(FluidRenderingRegistry.TRANSPARENT.contains(SurfContent.WAVE_WATER_BLOCK.get()));
    }

    @Test
    void keysSendRequestsAndOpenScreens() {
        SurfKeys.SUMMON_WAVE.click();
        // Two ticks pass before the server level must hold exactly one wave.
        tick();
        tick();
        assertEquals(1, game.level.getAllEntities().stream().filter(e -> e instanceof SurfWaveEntity).count());
        // The server's wave reaches the client level.
        assertTrue(mc.level.getAllEntities().stream().anyMatch(e -> e.getType() == SurfContent.WAVE.get()));
        // The picker key opens the wave picker, and the settings key then replaces it with the
        // config screen.
        SurfKeys.WAVE_PICKER.click();
        tick();
        assertInstanceOf(WavePickerScreen.class, mc.gui.screen);
        SurfKeys.SETTINGS.click();
        tick();
        assertInstanceOf(SurfConfigScreen.class, mc.gui.screen);
        // Off the board, ability clicks are dropped.
        SurfKeys.ABILITY.click();
        tick();
        // The tick already took the click, so nothing is left to consume.
        assertFalse(SurfKeys.ABILITY.consumeClick());
    }

    @Test
    void nothingIsSentForATypeTheServerLacks() {
        // canSend is true for the wave request type and false for an id that was never registered.
        assertTrue(ClientPlayNetworking.canSend(WaveRequestPayload.TYPE));
        assertFalse(ClientPlayNetworking.canSend(new CustomPacketPayload.Type<>(SurfMod.id("nosuch"))));
    }
}
