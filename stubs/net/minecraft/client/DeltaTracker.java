// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = ignored -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
