// Stand-in for the host (Minecraft): only what Surf's Up calls.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;

import java.util.ArrayDeque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model matrices with their normal matrices. */
public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        this.stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        this.stack.push(this.last().copy());
    }

    public void popPose() {
        this.stack.pop();
    }

    public Pose last() {
        return this.stack.peek();
    }

    public void translate(float x, float y, float z) {
        this.last().pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        this.translate((float) x, (float) y, (float) z);
    }

    public void mulPose(Quaternionf rotation) {
        this.last().pose.rotate(rotation);
        this.last().normal.rotate(rotation);
    }

    public void rotateDegrees(Axis axis, float degrees) {
        this.mulPose(axis.rotationDegrees(degrees));
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return this.pose;
        }

        public Matrix3f normal() {
            return this.normal;
        }

        public Pose copy() {
            return new Pose(new Matrix4f(this.pose), new Matrix3f(this.normal));
        }
    }
}
