// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

/** Builds a named network channel. */
public final class ChannelBuilder {
    private final Identifier name;
    private int version;
    private boolean optional;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        this.version = version;
        return this;
    }

    /** A remote side without this channel may still connect. */
    public ChannelBuilder optional() {
        this.optional = true;
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }
}
