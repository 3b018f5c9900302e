// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** The view point; the host puts it at the camera entity's eyes each tick. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 position() {
        return position;
    }

    /** Host: place the camera at the entity's eyes. */
    public void setup(Entity entity) {
        setup(entity.level(), entity, false, false, 1.0f);
    }

    public Quaternionf rotation() {
        return rotation;
    }

    /** The frame's camera set-up: at the entity's eyes, turned to its yaw and pitch. */
    public void setup(Level level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        position = entity.getEyePosition();
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(entity.getYRot()), (float) -Math.toRadians(entity.getXRot()), 0.0f);
    }
}
