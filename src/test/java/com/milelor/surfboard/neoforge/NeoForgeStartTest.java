/*
 * Starts the example game through the NeoForge host and checks what NeoForge does its own way: a
 * single fluid type shared by the still and flowing wave water, a send to the server with an
 * unregistered payload type that does not throw, and the client registration events for key
 * mappings, GUI layers, fluid models and client fluid-type extensions. The inherited
 * LoaderStartTest reads the game this class stores and the loader name it returns.
 */
package com.milelor.surfboard.neoforge;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.LoaderStartTest;
import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.registry.SurfContent;

import example.SurfExample;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The NeoForge start and what each loader does its own way: the mod started through SurfNeoForge as the host does. */
class NeoForgeStartTest extends LoaderStartTest {
    /**
     * Runs once for the class, so every test here reads the same started game, kept in the
     * superclass field game and started into the superclass's dir.
     */
    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("neoforge", dir);
    }

    @Override
    protected String loaderName() {
        return "NeoForge";
    }

    /**
     * Fetches the registry entry under the mod's wave_water id. assertSame then requires the still
     * fluid and the flowing fluid to return that very object, not merely an equal one.
     */
    @Test
    void registersTheFluidTypeForBothFluids() {
        Object type = NeoForgeRegistries.FLUID_TYPES.getValue(SurfMod.id("wave_water"));
        assertNotNull(type);
        assertSame(type, SurfContent.WAVE_WATER.get().getFluidType());
        assertSame(type, SurfContent.WAVE_WATER_FLOWING.get().getFluidType());
    }

    @Test
    void nothingIsSentForATypeTheServerLacks() {
        // The stand-in server would throw on a type it never registered.
        CustomPacketPayload.Type<CustomPacketPayload> nosuch = new CustomPacketPayload.Type<>(SurfMod.id("nosuch"));
        assertDoesNotThrow(() -> SurfMod.platform().sendToServer(() -> nosuch));
    }

    @Test
    void clientRegistrations() {
        var keys = event(RegisterKeyMappingsEvent.class);
        // Expects six mappings and exactly one category, the mod's surfing id. Every mapping must
        // hold that category object by identity.
        assertEquals(6, keys.keyMappings.size());
        assertEquals(List.of(SurfMod.id("surfing")), keys.categories.stream().map(c -> c.id()).toList());
        assertTrue(keys.keyMappings.stream().allMatch(k -> k.getCategory() == keys.categories.get(0)));
        List<Identifier> layers = event(RegisterGuiLayersEvent.class).order;
        // Chat's index plus one must equal the HUD's index, so surf_hud sits directly after the
        // chat layer in the registered order.
        assertEquals(layers.indexOf(VanillaGuiLayers.CHAT) + 1, layers.indexOf(SurfMod.id("surf_hud")));
        var models = event(RegisterFluidModelsEvent.class).models;
        // The still material's sprite must be the vanilla block/water_still texture. The flowing
        // fluid must map to the same model object as the still one.
        assertEquals(Identifier.withDefaultNamespace("block/water_still"), models.get(SurfContent.WAVE_WATER.get()).stillMaterial().sprite());
        assertSame(models.get(SurfContent.WAVE_WATER.get()), models.get(SurfContent.WAVE_WATER_FLOWING.get()));
        assertNotNull(event(RegisterClientExtensionsEvent.class).fluidTypes.get(SurfNeoForge.WAVE_WATER_TYPE.get()));
    }
}
