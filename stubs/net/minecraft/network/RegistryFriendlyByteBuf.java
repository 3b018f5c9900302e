// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** The buffer the mod's payload codecs write to (the game's also carries its registries; the mod's codecs don't use them). */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
