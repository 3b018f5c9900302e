package com.milelor.surfboard.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

/**
 * A mod network packet: an id and a writer for its payload.
 */
public interface SurfPacket {
    /**
     * Identifies the packet type. write fills in only its payload.
     */
    Identifier id();

    void write(FriendlyByteBuf buf);
}
