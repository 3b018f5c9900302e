// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The player this client controls; its movement and look run here. */
public class LocalPlayer extends Player {
    public final ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public void tick() {
        setShiftKeyDown(input.keyPresses.shift());
        super.tick();
    }
}
