// Stand-in for the host's submit collector: it keeps what is submitted.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    public final List<Node> nodes;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Node> nodes, int order) {
        this.nodes = nodes;
        this.order = order;
    }

    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(this.nodes, order);
    }

    public void submitBlockModel(PoseStack poseStack, RenderType type, List<BlockStateModelPart> parts,
                                 int[] tints, int light, int overlay, int outlineColor) {
        this.nodes.add(new Node(this.order, poseStack.last().copy(), type, parts, tints, light, overlay, null));
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType type,
                                     BiConsumer<PoseStack.Pose, VertexConsumer> renderer) {
        this.nodes.add(new Node(this.order, poseStack.last().copy(), type, null, null, 0, 0, renderer));
    }

    public record Node(int order, PoseStack.Pose pose, RenderType type, List<BlockStateModelPart> parts,
                       int[] tints, int light, int overlay, BiConsumer<PoseStack.Pose, VertexConsumer> renderer) {
        public VertexRecorder replay() {
            VertexRecorder recorder = new VertexRecorder();
            this.renderer.accept(this.pose, recorder);
            return recorder;
        }
    }
}
