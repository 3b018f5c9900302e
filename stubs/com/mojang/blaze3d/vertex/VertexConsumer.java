// Stand-in for the host (Minecraft): only what Surf's Up calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Keeps every vertex it is given, position and normal already transformed by the pose. */
public class VertexConsumer {
    /**
     * In Minecraft VertexConsumer is an interface whose implementations write to a buffer. This
     * stub is a class that keeps every vertex in this list, so tests can read them back.
     */
    public final List<Vertex> vertices = new ArrayList<>();

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f p = pose.pose().transformPosition(x, y, z, new Vector3f());
        Vertex v = new Vertex();
        v.x = p.x;
        v.y = p.y;
        v.z = p.z;
        this.vertices.add(v);
        return this;
    }

    private Vertex current() {
        return this.vertices.get(this.vertices.size() - 1);
    }

    public VertexConsumer setColor(float r, float g, float b, float a) {
        return this.setColor((int) (a * 255f) << 24 | (int) (r * 255f) << 16 | (int) (g * 255f) << 8 | (int) (b * 255f));
    }

    public VertexConsumer setColor(int argb) {
        this.current().color = argb;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        this.current().u = u;
        this.current().v = v;
        return this;
    }

    public VertexConsumer setOverlay(int overlay) {
        this.current().overlay = overlay;
        return this;
    }

    public VertexConsumer setLight(int light) {
        this.current().light = light;
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
        this.current().nx = n.x;
        this.current().ny = n.y;
        this.current().nz = n.z;
        return this;
    }

    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color, overlay, light;
    }
}
