// Stand-in for the host's vertex sinks: it keeps each vertex written.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public class VertexRecorder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() {
        return this.vertices.get(this.vertices.size() - 1);
    }

    public VertexConsumer addVertex(float x, float y, float z) {
        this.vertices.add(new Vertex());
        last().position = new Vector3f(x, y, z);
        return this;
    }

    public VertexConsumer setColor(int color) {
        last().color = color;
        return this;
    }

    public VertexConsumer setUv1(int u, int v) {
        last().overlay = List.of(u, v);
        return this;
    }

    public VertexConsumer setUv2(int u, int v) {
        last().light = List.of(u, v);
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        last().normal = new Vector3f(x, y, z);
        return this;
    }

    public VertexConsumer setLineWidth(float lineWidth) {
        last().lineWidth = lineWidth;
        return this;
    }

    public static final class Vertex {
        public Vector3f position;
        public Vector3f normal;
        public int color;
        public List<Integer> overlay;
        public List<Integer> light;
        public float lineWidth;
    }
}
