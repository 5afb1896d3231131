// Stand-in for the host's vertex consumer.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.ARGB;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int color);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    VertexConsumer setLineWidth(float lineWidth);

    /** Nothing is textured here. */
    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setUv3(float u, float v) {
        return this;
    }

    default VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return setColor(ARGB.color(alpha, red, green, blue));
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f position = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x, position.y, position.z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f normal = pose.normal().transform(x, y, z, new Vector3f());
        return setNormal(normal.x, normal.y, normal.z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, Vector3f normal) {
        return setNormal(pose, normal.x, normal.y, normal.z);
    }

    default VertexConsumer setOverlay(int overlay) {
        return setUv1(overlay & 0xFFFF, overlay >>> 16);
    }

    default VertexConsumer setLight(int light) {
        return setUv2(light & 0xFFFF, light >>> 16);
    }

    /**
     * Writes only corner positions, colour, light and overlay; the game's version also writes each
     * vertex's texture coordinates and normal from the quad.
     */
    default void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        for (Vector3f corner : quad.corners()) {
            addVertex(pose, corner.x, corner.y, corner.z)
                    .setColor(instance.color)
                    .setLight(instance.light)
                    .setOverlay(instance.overlay);
        }
    }
}
