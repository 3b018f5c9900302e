// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.syncher;

/** A key into an entity's synced data. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
