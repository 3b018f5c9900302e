// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.effect;

/** A kind of status effect; here an effect only is active or not. */
public class MobEffect {
}
