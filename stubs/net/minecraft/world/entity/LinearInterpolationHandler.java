// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity;

/** Interpolation in equal steps. */
public class LinearInterpolationHandler extends InterpolationHandler {
    private LinearInterpolationHandler(Entity entity, int steps) {
        super(entity, steps);
    }

    public static LinearInterpolationHandler create(Entity entity, int steps) {
        return new LinearInterpolationHandler(entity, steps);
    }
}
