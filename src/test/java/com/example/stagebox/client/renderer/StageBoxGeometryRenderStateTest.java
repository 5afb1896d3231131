/*
 * Tests StageBoxGeometryRenderState, which gathers loose vertices per render type and captured
 * block models, then either submits them to a SubmitNodeCollector or draws them into the main
 * render target. The loose-vertex test checks several things: node order by first buffer request,
 * positions moved by the submit-time pose, a snapshot taken at submit, and how vertex attributes
 * default and carry over. Captured models are checked for a seeded random, tint arrays, a pose
 * copied at capture, and light and overlay. Other tests check that a breaking overlay adds
 * destroy-stage nodes for crumbling types only, that draw opens a pass on the main target with
 * per-type vertex sorting, and that clear leaves nothing to submit.
 */
package com.example.stagebox.client.renderer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexRecorder.Vertex;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Node;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer.CrumblingOverlay;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class StageBoxGeometryRenderStateTest {
    /**
     * SOLID does not sort on upload but is affected by crumbling, while GLASS sorts on upload and
     * is not, so together they exercise both branches of draw's vertex sorting and of the breaking
     * overlay.
     */
    private static final RenderType SOLID = new RenderType("solid", "block", "quads", false, true);
    private static final RenderType GLASS = new RenderType("glass", "block", "quads", true, false);
    /**
     * The tint colour expected from the 1.0, 0.5, 0.0 that capture passes, with full alpha.
     */
    private static final int COLOUR = ARGB.colorFromFloat(1.0F, 1.0F, 0.5F, 0.0F);

    private final StageBoxGeometryRenderState state = new StageBoxGeometryRenderState();
    private final SubmitNodeCollector collector = new SubmitNodeCollector();
    private final PoseStack poseStack = new PoseStack();

    /** One part: a one-corner quad of the first tint on the top face, the rest with no cull face. */
    private static BlockStateModel model(int... tints) {
        // Every quad has a single corner at the origin, so each quad written yields exactly one
        // vertex.
        List<BakedQuad> quads = Arrays.stream(tints)
                .mapToObj(tint -> new BakedQuad(List.of(new Vector3f()), new BakedQuad.MaterialInfo(tint))).toList();
        // Direction.UP gets the first quad and the null direction gets the rest, while other faces
        // get nothing; the breaking test expects all three quads of model(0, 5, -1), so both lists
        // must be read.
        BlockStateModelPart part = direction -> direction == Direction.UP ? quads.subList(0, 1)
                : direction == null ? quads.subList(1, quads.size()) : List.of();
        // The model ignores the random source and model data and adds its single part on every
        // call.
        return (random, parts, data) -> parts.add(part);
    }

    private void capture(PoseStack.Pose pose, RenderType type, BlockStateModel model) {
        // The light value puts 15 in the low 16 bits and 240 in the high 16 bits, so setLight
        // splits it back into (15, 240); overlay 7 becomes (7, 0).
        state.captureBlockModel(pose, type, model, 1.0F, 0.5F, 0.0F, 15 | 240 << 16, 7);
    }

    private List<Vertex> replay(int node) {
        // Replay runs the node's stored renderer into a fresh recorder, so it works only for nodes
        // that carry a renderer, not for block model nodes.
        return collector.nodes.get(node).replay().vertices;
    }

    private static List<Object> attributes(Vertex vertex) {
        // Overlay and light are recorded as (u, v) pairs, so they are compared with List.of
        // values.
        return List.of(vertex.color, vertex.lineWidth, vertex.overlay, vertex.light);
    }

    @Test
    void looseVerticesAreSubmittedPerTypeInFirstRequestOrderAsWrittenUpToTheSubmit() {
        // The consumer fetched first stays usable after another type's buffer is requested.
        VertexConsumer glass = state.getBuffer(GLASS);
        glass.addVertex(1, 2, 3);
        state.getBuffer(SOLID).addVertex(4, 5, 6);
        glass.addVertex(7, 8, 9).setColor(255, 0, 0, 128).setUv1(10, 240).setUv2(5, 15).setLineWidth(3.0F);
        glass.addVertex(0, 0, 0);
        poseStack.translate(10, 0, 0);
        // Submit snapshots each buffer: the two vertices written after it do not appear in the
        // replay below.
        state.submit(poseStack, collector);
        glass.addVertex(3, 0, 0).addVertex(4, 0, 0);

        // Nodes follow the order in which each type's buffer was first requested, not the order of
        // the writes.
        assertEquals(List.of(GLASS, SOLID), collector.nodes.stream().map(Node::type).toList());
        // Positions are moved by the submit-time pose, here (10, 0, 0), so (1, 2, 3) becomes (11,
        // 2, 3).
        assertEquals(List.of(new Vector3f(11, 2, 3), new Vector3f(17, 8, 9), new Vector3f(10, 0, 0)),
                replay(0).stream().map(vertex -> vertex.position).toList());
        // setColor(255, 0, 0, 128) packs alpha 128 as 0x80 above red 0xFF, giving 0x80FF0000.
        List<Object> set = List.of(0x80FF0000, 3.0F, List.of(10, 240), List.of(5, 15));
        // The first vertex, with nothing set, gets colour -1, width 1.0 and zero overlay and
        // light. The third, also with nothing set, repeats the second's attributes, so unset
        // attributes carry over from the previous vertex in the same buffer, unaffected by the
        // SOLID vertex written in between.
        assertEquals(List.of(List.of(-1, 1.0F, List.of(0, 0), List.of(0, 0)), set, set),
                replay(0).stream().map(StageBoxGeometryRenderStateTest::attributes).toList());
    }

    @Test
    void capturedModelIsSubmittedWithSizedTintsOnItsCopiedPose() {
        PoseStack.Pose pose = new PoseStack().last();
        pose.pose().translate(1, 2, 3);
        // This model adds its part only if the random it receives yields the same first long as a
        // Random seeded with 42, so a part count of one shows that the capture seeds its random
        // with 42.
        capture(pose, SOLID, (random, parts, data) -> {
            if (random.nextLong() == new Random(42L).nextLong()) {
                model(2, -1).collectParts(random, parts, data);
            }
        });
        capture(pose, SOLID, model(-1));
        // The pose is moved after capture, and the node's pose below does not reflect it, so the
        // capture took a copy.
        pose.pose().translate(100, 0, 0);
        poseStack.translate(0, 10, 0);
        state.submit(poseStack, collector);

        Node node = collector.nodes.get(0);
        // One part, order 0, and the light and overlay passed to capture.
        assertEquals(List.of(0, SOLID, 1, 15 | 240 << 16, 7),
                List.of(node.order(), node.type(), node.parts().size(), node.light(), node.overlay()));
        // model(2, -1) has tint indices 2 and -1, so the tint array has 2 + 1 = 3 entries, each
        // the capture colour; model(-1) has no tinted quad and gets an empty array.
        assertArrayEquals(new int[] {COLOUR, COLOUR, COLOUR}, node.tints());
        assertEquals(0, collector.nodes.get(1).tints().length);
        // The captured translation (1, 2, 3) combined with the submit pose's (0, 10, 0) gives (1,
        // 12, 3), and the caller's stack is left as it was.
        assertEquals(new Vector3f(1, 12, 3), node.pose().pose().getTranslation(new Vector3f()));
        assertEquals(new Vector3f(0, 10, 0), poseStack.last().pose().getTranslation(new Vector3f()));
    }

    @Test
    void breakingOverlayFollowsAtOrderOneOnlyForCrumblingTypes() {
        // Crumbling progress 3 selects entry 3 of DESTROY_TYPES below.
        state.breakProgress = new CrumblingOverlay(3, poseStack.last());
        capture(poseStack.last(), SOLID, model(0, 5, -1));
        state.getBuffer(SOLID).addVertex(1, 2, 3);
        capture(poseStack.last(), GLASS, model(0));
        // A GLASS buffer that gets no vertices still yields a node in the list below.
        state.getBuffer(GLASS);
        state.submit(poseStack, collector);

        RenderType destroy = ModelBakery.DESTROY_TYPES.get(3);
        // Models come first, then loose geometry. Each SOLID node, being a crumbling type, is
        // followed by a destroy node at order 1, while GLASS gets none.
        assertEquals(List.of(SOLID, destroy, GLASS, SOLID, destroy, GLASS),
                collector.nodes.stream().map(Node::type).toList());
        assertEquals(List.of(0, 1, 0, 0, 1, 0), collector.nodes.stream().map(Node::order).toList());
        // The destroy node for model(0, 5, -1) replays one vertex per quad through putBakedQuad:
        // line width stays 0.0 because it is never set, overlay 7 gives (7, 0) and the light gives
        // (15, 240).
        assertEquals(List.of(COLOUR, 0.0F, List.of(7, 0), List.of(15, 240)), attributes(replay(1).get(0)));
        // For tint indices 5 and -1, the tinted quad takes the capture colour and the untinted one
        // gets -1.
        assertEquals(List.of(COLOUR, -1), List.of(replay(1).get(1).color, replay(1).get(2).color));
        // The destroy node for loose geometry repeats the SOLID vertex at its written position.
        assertEquals(new Vector3f(1, 2, 3), replay(4).get(0).position);
    }

    @Test
    void drawRendersEachTypeWithVerticesIntoTheMainTarget() {
        state.getBuffer(SOLID).addVertex(1, 0, 0);
        // A type whose buffer is requested but never written to yields no draw.
        state.getBuffer(new RenderType("empty", "block", "quads", true, false));
        state.getBuffer(GLASS).addVertex(2, 0, 0);
        state.draw(poseStack);

        // The device keeps every pass opened across tests, so the last one is the pass this draw
        // opened.
        var passes = RenderSystem.getDevice().passes;
        var pass = passes.get(passes.size() - 1);
        var mainTarget = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        // The pass targets the main target's colour and depth views and clears neither.
        assertEquals(List.of(mainTarget.getColorTextureView(), mainTarget.getDepthTextureView(), true, true),
                List.of(pass.colorTextureView(), pass.depthTextureView(),
                        pass.clearColor().isEmpty(), pass.clearDepth().isEmpty()));
        // There are only two draws: SOLID, which does not sort on upload, carries no vertex
        // sorting, GLASS takes the projection's sorting, and the empty type is not drawn.
        assertEquals(Arrays.asList(null, RenderSystem.getProjectionType().vertexSorting()),
                pass.drawn().stream().map(info -> info.draw().vertexSorting()).toList());
    }

    @Test
    void clearEmptiesGeometryAndModels() {
        state.getBuffer(SOLID).addVertex(0, 0, 0);
        capture(poseStack.last(), SOLID, model(0));
        // Clear drops both loose geometry and captured models, so the following submit adds no
        // node.
        state.clear();
        state.submit(poseStack, collector);
        assertEquals(List.of(), collector.nodes);
    }
}
