/*
 * Registered as an event bus subscriber but declares no handlers.
 */
package com.milelor.surfboard;

import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = SurfMod.MOD_ID)
public class SurfboardMountHandler {
}
