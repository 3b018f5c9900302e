// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class TickEvent {
    private TickEvent() {}

    public static final class ServerTickEvent {
        private ServerTickEvent() {}

        /** Posted after each server tick. */
        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }
    }

    public static final class ClientTickEvent {
        private ClientTickEvent() {}

        /** Posted after each client tick. */
        public record Post() {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }
    }
}
