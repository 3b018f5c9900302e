// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** A channel of messages, each registered by class with its codec, direction and handler. */
public final class SimpleChannel {
    /** The names of the channels made in this process (the integrated server runs the same mods). */
    static final Set<Identifier> CHANNELS = new LinkedHashSet<>();

    private final Identifier name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(Identifier name) {
        this.name = name;
        CHANNELS.add(name);
    }

    public <MSG> MessageBuilder<MSG> messageBuilder(Class<MSG> type, NetworkDirection direction) {
        return new MessageBuilder<>(type, direction);
    }

    /** Whether the other end of this connection has this channel. */
    public boolean isRemotePresent(Connection connection) {
        return NetworkContext.get(connection).getRemoteChannels().contains(name);
    }

    /** Sends a message; a message to the server is encoded, decoded and handed to its handler on the server thread. */
    public void send(Object msg, PacketDistributor.PacketTarget target) {
        MessageBuilder<?> message = messages.get(msg.getClass());
        if (message == null || message.direction != target.direction()) {
            throw new IllegalArgumentException("Invalid message " + msg.getClass().getName() + " for " + target.direction());
        }
        // The mod registers no client-bound messages, so what is sent goes to the integrated server.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        message.receive(connection.server(), connection.player(), msg);
    }

    public final class MessageBuilder<MSG> {
        private final Class<MSG> type;
        private final NetworkDirection direction;
        private StreamCodec<? super RegistryFriendlyByteBuf, MSG> codec;
        private BiConsumer<MSG, CustomPayloadEvent.Context> consumer;

        MessageBuilder(Class<MSG> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<MSG> codec(StreamCodec<? super RegistryFriendlyByteBuf, MSG> codec) {
            this.codec = codec;
            return this;
        }

        /** The handler runs on the main thread of the receiving side. */
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }

        void receive(MinecraftServer server, ServerPlayer sender, Object msg) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, type.cast(msg));
            MSG decoded = codec.decode(buf);
            server.execute(() -> consumer.accept(decoded, new CustomPayloadEvent.Context(sender)));
        }
    }
}
