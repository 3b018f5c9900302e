// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.syncher;

/** The kind of a synced value. */
public interface EntityDataSerializer<T> {
}
