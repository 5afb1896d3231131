// Stand-in for the host's breaking-decal consumer: it hands each vertex on unchanged.
package com.mojang.blaze3d.vertex;

public class SheetedDecalTextureGenerator implements VertexConsumer {
    private final VertexConsumer delegate;

    /**
     * Camera pose and scale are ignored; the game derives decal texture coordinates from them.
     */
    public SheetedDecalTextureGenerator(VertexConsumer delegate, PoseStack.Pose cameraPose, float scale) {
        this.delegate = delegate;
    }

    public VertexConsumer addVertex(float x, float y, float z) {
        return this.delegate.addVertex(x, y, z);
    }

    public VertexConsumer setColor(int color) {
        return this.delegate.setColor(color);
    }

    public VertexConsumer setUv1(int u, int v) {
        return this.delegate.setUv1(u, v);
    }

    public VertexConsumer setUv2(int u, int v) {
        return this.delegate.setUv2(u, v);
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        return this.delegate.setNormal(x, y, z);
    }

    public VertexConsumer setLineWidth(float lineWidth) {
        return this.delegate.setLineWidth(lineWidth);
    }
}
