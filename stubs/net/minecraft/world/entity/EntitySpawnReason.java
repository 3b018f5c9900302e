// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    COMMAND,
    TRIGGERED,
    LOAD
}
