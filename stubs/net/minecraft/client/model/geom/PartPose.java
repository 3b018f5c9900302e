// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = new PartPose(0f, 0f, 0f, 0f, 0f, 0f);
}
