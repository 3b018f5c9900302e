/*
 * Deferred item register with two SurfboardItem entries, surfboard and dude2, each limited to one
 * per stack and differing only in the integer passed to the constructor, 0 versus 1.
 */
package com.milelor.surfboard.init;

import com.milelor.surfboard.SurfboardMod;
import com.milelor.surfboard.item.SurfboardItem;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(SurfboardMod.MODID);

    public static final DeferredItem<SurfboardItem> SURFBOARD = ITEMS.registerItem(
            "surfboard",
            (props) -> new SurfboardItem(props.stacksTo(1), 0)
    );

    public static final DeferredItem<SurfboardItem> DUDE2 = ITEMS.registerItem(
            "dude2",
            (props) -> new SurfboardItem(props.stacksTo(1), 1)
    );

    /**
     * Must be hooked to the mod event bus before either item holder can be read.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
