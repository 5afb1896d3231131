// Stand-in for the host's render pass: it keeps what is drawn in it.
package com.mojang.renderpearl.api.commands;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.renderer.StagedVertexBuffer;

public record RenderPass(Object colorTextureView, Optional<Integer> clearColor, Object depthTextureView,
                         OptionalDouble clearDepth, List<StagedVertexBuffer.ExecuteInfo> drawn) implements AutoCloseable {
    @Override
    public void close() {
    }
}
