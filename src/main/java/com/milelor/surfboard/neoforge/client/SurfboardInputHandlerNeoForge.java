/*
 * Runs the shared surfboard input handler once per client tick, at the tick's start (the Pre
 * phase), on the client only.
 */
package com.milelor.surfboard.neoforge.client;

import com.milelor.surfboard.client.SurfboardInputHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "surfboard", value = Dist.CLIENT)
public class SurfboardInputHandlerNeoForge {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        SurfboardInputHandler.onClientTick();
    }
}
