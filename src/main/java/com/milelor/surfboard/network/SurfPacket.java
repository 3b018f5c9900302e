package com.milelor.surfboard.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * A mod network packet: an id and a writer for its payload.
 */
public interface SurfPacket {
    /**
     * Identifies the packet type. write fills in only its payload.
     */
    ResourceLocation id();

    void write(FriendlyByteBuf buf);
}
