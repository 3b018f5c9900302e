// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Moves a client copy toward the last position the host sent, over a number of ticks. */
public class InterpolationHandler {
    private final Entity entity;
    private final int steps;
    private int remaining;
    private Vec3 target = Vec3.ZERO;
    private float targetYRot;
    private float targetXRot;

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }

    public void interpolateTo(Vec3 pos, float yRot, float xRot) {
        target = pos;
        targetYRot = yRot;
        targetXRot = xRot;
        remaining = steps;
        if (steps <= 0) {
            entity.setPos(pos);
            entity.setYRot(yRot);
            entity.setXRot(xRot);
        }
    }

    /** One tick's step: a 1/remaining share of the way to the target. */
    public void interpolate() {
        if (remaining <= 0) {
            return;
        }
        double t = 1.0 / remaining;
        Vec3 pos = entity.position();
        entity.setPos(pos.add(target.subtract(pos).scale(t)));
        entity.setYRot(entity.getYRot() + Mth.wrapDegrees(targetYRot - entity.getYRot()) * (float) t);
        entity.setXRot(entity.getXRot() + (targetXRot - entity.getXRot()) * (float) t);
        remaining--;
    }

    public void cancel() {
        remaining = 0;
    }
}
