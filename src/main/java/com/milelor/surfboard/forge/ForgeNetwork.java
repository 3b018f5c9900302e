package com.milelor.surfboard.forge;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.network.WaveRequestPayload;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/** Forge networking: one channel carrying the two client -> server payloads. */
final class ForgeNetwork {
    private static SimpleChannel channel;

    private ForgeNetwork() {}

    static void init() {
        // optional() lets a client or server without the mod still connect; sendToServer then skips sending.
        channel = ChannelBuilder.named(SurfMod.id("main")).networkProtocolVersion(1).optional().simpleChannel();
        serverbound(BoardActionPayload.class, BoardActionPayload.STREAM_CODEC, BoardActionPayload::handle);
        serverbound(WaveRequestPayload.class, WaveRequestPayload.STREAM_CODEC, WaveRequestPayload::handle);
    }

    /** The handler runs on the server thread and acts only for a ServerPlayer sender. */
    private static <T extends CustomPacketPayload> void serverbound(Class<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        channel.messageBuilder(type, NetworkDirection.PLAY_TO_SERVER)
                .codec(codec)
                .consumerMainThread((payload, context) -> {
                    ServerPlayer sender = context.getSender();
                    if (sender != null) {
                        handler.accept(payload, sender);
                    }
                })
                .add();
    }

    /** Client only. Nothing is sent without a connection or when the server lacks the channel. */
    static void sendToServer(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null && channel.isRemotePresent(connection.getConnection())) {
            channel.send(payload, PacketDistributor.SERVER.noArg());
        }
    }

    static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        channel.send(payload, PacketDistributor.PLAYER.with(player));
    }
}
