// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The serverbound play payloads the server registered, with their codecs and handlers. */
public final class NetworkRegistry {
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> SERVERBOUND = new HashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (SERVERBOUND.putIfAbsent(type, new Entry<>(codec, handler)) != null) {
            throw new IllegalArgumentException("Payload type already registered: " + type.id());
        }
    }

    /** Whether the server has this serverbound channel. */
    public static boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return SERVERBOUND.containsKey(type);
    }

    /** Host side: a payload from a player's client, encoded and decoded with its codec, handled on the server thread. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(MinecraftServer server, ServerPlayer player, T payload) {
        Entry<T> entry = (Entry<T>) SERVERBOUND.get(payload.type());
        if (entry == null) {
            throw new IllegalArgumentException("Payload type not registered: " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec.encode(buf, payload);
        T decoded = entry.codec.decode(buf);
        server.execute(() -> entry.handler.handle(decoded, () -> player));
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {}
}
