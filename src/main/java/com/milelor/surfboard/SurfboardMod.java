/*
 * Mod entry point: the constructor hooks the mod's fluid, block, item, entity and creative tab
 * registers onto the mod event bus, and subscribes a handler that gives the wave water fluid type
 * its client look by reusing vanilla water textures with a fixed tint.
 */
package com.milelor.surfboard;

import com.milelor.surfboard.init.ModBlocks;
import com.milelor.surfboard.init.ModCreativeTabs;
import com.milelor.surfboard.init.ModEntities;
import com.milelor.surfboard.init.ModFluids;
import com.milelor.surfboard.init.ModItems;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.fluids.FluidType;

@Mod(SurfboardMod.MODID)
public class SurfboardMod {
    public static final String MODID = "surfboard";

    public SurfboardMod(IEventBus modEventBus) {
        // Each call only attaches a deferred register to the bus; the entries themselves are
        // created later, when the bus fires the registry events.
        ModFluids.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        modEventBus.addListener(this::registerClientExtensions);
    }

    private void registerClientExtensions(RegisterClientExtensionsEvent event) {
        event.registerFluidType(new IClientFluidTypeExtensions() {
            @Override
            public Identifier getStillTexture() {
                // The default namespace points at vanilla's own water textures, so still and
                // flowing wave water look like ordinary water apart from the tint.
                return Identifier.withDefaultNamespace("block/water_still");
            }

            @Override
            public Identifier getFlowingTexture() {
                return Identifier.withDefaultNamespace("block/water_flow");
            }

            // Packed ARGB: the leading FF makes the tint fully opaque.
            @Override
            public int getTintColor() {
                // Blue-ish water tint
                return 0xFF3F76E4;
            }
        }, new FluidType[]{ModFluids.WAVE_WATER_TYPE.get()});
    }
}
