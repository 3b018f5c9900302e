// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    /** Creative mode: blocks break at once and items are not used up. */
    public boolean instabuild;
}
