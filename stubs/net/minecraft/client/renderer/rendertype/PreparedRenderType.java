// Stand-in for the host's prepared render type.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.StagedVertexBuffer;

public record PreparedRenderType(RenderType type) {
    public void drawFromBuffer(StagedVertexBuffer.ExecuteInfo info, RenderPass pass) {
        pass.drawn().add(info);
    }
}
