/*
 * Registers the two surfboard items through a deferred register. Both are SurfboardItem instances
 * that hold one per stack and differ only in their second constructor argument.
 */
package com.milelor.surfboard.neoforge.init;

import com.milelor.surfboard.item.SurfboardItem;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItemsNeo {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("surfboard");

    public static final DeferredItem<SurfboardItem> SURFBOARD =
            ITEMS.registerItem("surfboard",
                    props -> new SurfboardItem(props.stacksTo(1), 0));

    public static final DeferredItem<SurfboardItem> DUDE2 =
            ITEMS.registerItem("dude2",
                    props -> new SurfboardItem(props.stacksTo(1), 1));

    /**
     * Must be called on the mod event bus during mod setup, or neither item exists.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
