// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.resources.model;

@FunctionalInterface
public interface ModelDebugName {
    String debugName();
}
