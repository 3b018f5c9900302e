// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text these contents stand for. */
    String resolve();
}
