/*
 * Starts the mod under Forge for the shared loader checks and adds the checks that only Forge
 * needs. These cover one fluid type for both wave-water fluids, no wave requests without the
 * network channel, and the key, HUD layer and fluid model registrations read from the fired client
 * events.
 */
package com.milelor.surfboard.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.LoaderStartTest;
import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.registry.SurfContent;

import example.SurfExample;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.network.NetworkContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Forge start and what each loader does its own way: the mod started through SurfForge as the host does. */
class ForgeStartTest extends LoaderStartTest {
    @BeforeAll
    static void start() throws Exception {
        // Fills the shared game before any test runs.
        game = SurfExample.start("forge", dir);
    }

    @Override
    protected String loaderName() {
        return "Forge";
    }

    @Test
    void registersTheFluidTypeForBothFluids() {
        // Looked up by the mod id; both fluids must return this same instance.
        Object type = ForgeRegistries.FLUID_TYPES.getValue(SurfMod.id("wave_water"));
        assertNotNull(type);
        assertSame(type, SurfContent.WAVE_WATER.get().getFluidType());
        assertSame(type, SurfContent.WAVE_WATER_FLOWING.get().getFluidType());
    }

    @Test
    void nothingIsSentWithoutTheChannel() {
        Set<Identifier> remote = NetworkContext.get(game.client.getConnection().getConnection()).getRemoteChannels();
        // Drops the mod's channel from the client's view of the server, so the send below must be
        // dropped too; the channel is added back at the end.
        remote.remove(SurfMod.id("main"));
        // Ticks past the rate limit, so a missing wave can only come from the missing channel.
        game.tick(12);
        long before = waves();
        SurfMod.platform().sendToServer(new WaveRequestPayload(WaveRequestPayload.ACTION_SUMMON, "roller", 1F, 0));
        game.tick(2);
        assertEquals(before, waves());
        remote.add(SurfMod.id("main"));
    }

    @Test
    void clientRegistrations() {
        var keys = event(RegisterKeyMappingsEvent.class).getMappings();
        assertEquals(6, keys.size());
        // All six keys sit in the mod's surfing category.
        assertTrue(keys.stream().allMatch(k -> k.getCategory().id().equals(SurfMod.id("surfing"))));
        assertTrue(event(AddGuiOverlayLayersEvent.class).getLayeredDraw().layers.containsKey(SurfMod.id("surf_hud")));
        var models = event(ModelEvent.BakeFluidModels.class).models;
        var model = models.get(SurfContent.WAVE_WATER.get().defaultFluidState());
        // Wave water reuses the still-water sprite, and both fluids share one model.
        assertEquals(Identifier.withDefaultNamespace("block/water_still"), model.stillSprite().contents());
        assertSame(model, models.get(SurfContent.WAVE_WATER_FLOWING.get().defaultFluidState()));
    }
}
