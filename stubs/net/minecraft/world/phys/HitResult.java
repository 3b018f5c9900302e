// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.phys;

public abstract class HitResult {

    protected HitResult(Vec3 location) {
    }

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
