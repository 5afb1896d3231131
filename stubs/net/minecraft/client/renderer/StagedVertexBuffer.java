// Stand-in for the host's staged vertex buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexRecorder;

import java.util.function.Supplier;

public class StagedVertexBuffer implements AutoCloseable {
    private boolean uploaded;

    public StagedVertexBuffer(Supplier<String> label, int size) {
    }

    public Draw appendDraw(String format, String primitiveTopology, Object vertexSorting) {
        return new Draw(vertexSorting, new VertexRecorder());
    }

    public VertexConsumer getVertexBuilder(Draw draw) {
        return draw.vertices();
    }

    public void upload() {
        this.uploaded = true;
    }

    public ExecuteInfo getExecuteInfo(Draw draw) {
        return this.uploaded && !draw.vertices().vertices.isEmpty() ? new ExecuteInfo(draw) : null;
    }

    @Override
    public void close() {
    }

    public record Draw(Object vertexSorting, VertexRecorder vertices) {
    }

    public record ExecuteInfo(Draw draw) {
    }
}
