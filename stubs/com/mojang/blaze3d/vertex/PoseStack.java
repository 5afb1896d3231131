// Stand-in for the host's pose stack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        this.poses.push(last().copy());
    }

    public void popPose() {
        this.poses.pop();
    }

    public Pose last() {
        return this.poses.peek();
    }

    public void translate(double x, double y, double z) {
        last().pose().translate((float) x, (float) y, (float) z);
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Pose copy() {
            return new Pose(new Matrix4f(this.pose), new Matrix3f(this.normal));
        }
    }
}
