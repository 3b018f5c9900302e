// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/** A mod's payload, known by its type id. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
