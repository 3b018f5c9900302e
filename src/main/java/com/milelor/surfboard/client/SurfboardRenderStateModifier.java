/*
 * Client-only subscriber to the render state modifier registration event.
 */
package com.milelor.surfboard.client;

import com.milelor.surfboard.SurfMod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

@EventBusSubscriber(modid = SurfMod.MOD_ID, value = Dist.CLIENT)
public class SurfboardRenderStateModifier {

    /**
     * The handler body is empty, so no render state modifiers are registered when the event fires.
     */
    @SubscribeEvent
    public static void onRegisterRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
    }
}
