/*
 * Puts the mod's two surfboard items into the vanilla tools-and-utilities creative tab. The build
 * event fires once per tab, and only that tab's key is acted on.
 */
package com.milelor.surfboard.neoforge.init;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@EventBusSubscriber(modid = "surfboard")
public class ModCreativeTabsNeo {

    public static void register(IEventBus bus) {
    }

    @SubscribeEvent
    public static void addToTabs(BuildCreativeModeTabContentsEvent event) {
        // The tab keys are shared constants, so an identity check finds the target tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ModItemsNeo.SURFBOARD);
            event.accept(ModItemsNeo.DUDE2);
        }
    }
}
