// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted on the game bus at the start of each client tick. */
    public static class Pre extends ClientTickEvent {
    }

    /** Posted on the game bus at the end of each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
