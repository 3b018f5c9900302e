// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

/** A named group of event buses, one bus per event class. */
public final class BusGroup {
    /** The group that the events' static BUS fields live on. */
    public static final BusGroup DEFAULT = create("default");

    final Map<Class<?>, EventBus<?>> buses = new HashMap<>();
    private final String name;

    private BusGroup(String name) {
        this.name = name;
    }

    public static BusGroup create(String name) {
        return new BusGroup(name);
    }

    public String name() {
        return name;
    }
}
