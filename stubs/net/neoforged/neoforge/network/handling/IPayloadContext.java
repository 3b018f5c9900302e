// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player who sent the payload (on the server: its ServerPlayer). */
    Player player();
}
