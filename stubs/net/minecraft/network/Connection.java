// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network;

/** One network connection; here only an identity that loaders key their per-connection state by. */
public class Connection {
}
