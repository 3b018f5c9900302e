// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;

/** What Forge knows about one connection: the channels its other end has. */
public final class NetworkContext {
    private static final Map<Connection, NetworkContext> CONTEXTS = new WeakHashMap<>();

    private final Set<Identifier> remoteChannels = new HashSet<>(SimpleChannel.CHANNELS);

    private NetworkContext() {}

    /** The other end starts with every channel made in this process; the host removes them for a server without the mod. */
    public static NetworkContext get(Connection connection) {
        return CONTEXTS.computeIfAbsent(connection, c -> new NetworkContext());
    }

    public Set<Identifier> getRemoteChannels() {
        return remoteChannels;
    }
}
