// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    /** A registrar whose payloads a side without them may still connect without. */
    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(type, codec, handler);
        return this;
    }
}
