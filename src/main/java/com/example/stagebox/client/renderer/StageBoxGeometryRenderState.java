/*
 * Records geometry for one block entity frame in two forms, then replays it: whole baked block
 * models captured with a pose and colour, and loose vertices written through per-render-type
 * recording consumers. submit feeds both forms to a SubmitNodeCollector and adds a crumbling decal
 * pass for render types that take it when breakProgress is set. draw instead uploads only the
 * loose vertices into a staged buffer and draws them straight onto the main render target. The
 * geometry map and model list are shared by all these paths and persist until clear, so callers
 * fill them first and submit or draw afterwards.
 */
package com.example.stagebox.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.PreparedRenderType;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.model.data.ModelData;

public final class StageBoxGeometryRenderState extends BlockEntityRenderState {
    /**
     * Keyed by render type in insertion order, so replay and upload follow the order in which
     * getBuffer first asked for each type.
     */
    private final Map<RenderType, Geometry> geometry = new LinkedHashMap<>();
    private final List<BlockModel> models = new ArrayList<>();

    /**
     * Drops both recorded forms; nothing else here resets them, so without this, reuse keeps
     * accumulating geometry.
     */
    public void clear() {
        this.geometry.clear();
        this.models.clear();
    }

    /**
     * Returns the recording consumer for this type, creating it on first request; repeated calls
     * with the same type append to the same vertex list.
     */
    public VertexConsumer getBuffer(RenderType type) {
        return this.geometry.computeIfAbsent(type, ignored -> new Geometry());
    }

    /**
     * Stores the model's parts with a copy of the pose, so later changes to the caller's stack do
     * not move it, and builds one tint colour per tint index used by any quad.
     */
    public void captureBlockModel(PoseStack.Pose pose,
                                  RenderType type,
                                  BlockStateModel model,
                                  float red,
                                  float green,
                                  float blue,
                                  int light,
                                  int overlay) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed makes part selection come out the same on every capture of the same model.
        model.collectParts(RandomSource.create(42L), parts, ModelData.EMPTY);

        int maxTintIndex = -1;
        Direction[] directions = Direction.values();
        for (BlockStateModelPart part : parts) {
            // Runs one step past the last direction; that extra step passes null, which fetches
            // the quads not tied to any face.
            for (int facing = 0; facing <= directions.length; facing++) {
                Direction direction = facing == directions.length ? null : directions[facing];
                for (BakedQuad quad : part.getQuads(direction)) {
                    maxTintIndex = Math.max(maxTintIndex, quad.materialInfo().tintIndex());
                }
            }
        }

        // Sized to the highest tint index seen, with every slot holding the same opaque colour;
        // e.g. quads with tint indices -1, 0 and 2 give three entries, and a model with no tinted
        // quads gives an empty array.
        int[] tints = new int[maxTintIndex + 1];
        Arrays.fill(tints, ARGB.colorFromFloat(1.0F, red, green, blue));
        this.models.add(new BlockModel(pose.copy(), type, List.copyOf(parts), tints, light, overlay));
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector) {
        for (BlockModel model : this.models) {
            poseStack.pushPose();
            // Multiplies the stored pose onto the current top entry, applying the captured
            // transform relative to the caller's stack; popPose below undoes it before the next
            // model.
            poseStack.last().pose().mul(model.pose.pose());
            poseStack.last().normal().mul(model.pose.normal());
            collector.submitBlockModel(
                    poseStack,
                    model.type,
                    model.parts,
                    model.tints,
                    model.light,
                    model.overlay,
                    0
            );
            if (this.breakProgress != null && model.type.affectsCrumbling()) {
                // Copied to a local so the deferred lambda uses the progress and camera pose
                // present at submission.
                ModelFeatureRenderer.CrumblingOverlay crumbling = this.breakProgress;
                // The decal pass reuses drawModel so the crumbling texture covers exactly the
                // model's quads, with the sheeted generator projecting it using the camera pose.
                collector.order(1).submitCustomGeometry(
                        poseStack,
                        ModelBakery.DESTROY_TYPES.get(crumbling.progress()),
                        (outputPose, consumer) -> drawModel(
                                outputPose,
                                new SheetedDecalTextureGenerator(consumer, crumbling.cameraPose(), 1.0F),
                                model
                        )
                );
            }
            poseStack.popPose();
        }

        this.geometry.forEach((type, buffer) -> {
            // One immutable snapshot is taken per type and shared by both lambdas, so vertices
            // recorded after this point are not drawn by this submission.
            List<Vertex> vertices = buffer.snapshot();
            collector.submitCustomGeometry(poseStack, type, (outputPose, consumer) -> {
                for (Vertex vertex : vertices) {
                    vertex.draw(outputPose, consumer);
                }
            });
            if (this.breakProgress != null && type.affectsCrumbling()) {
                ModelFeatureRenderer.CrumblingOverlay crumbling = this.breakProgress;
                collector.order(1).submitCustomGeometry(
                        poseStack,
                        ModelBakery.DESTROY_TYPES.get(crumbling.progress()),
                        (outputPose, consumer) -> {
                            VertexConsumer decals = new SheetedDecalTextureGenerator(
                                    consumer,
                                    crumbling.cameraPose(),
                                    1.0F
                            );
                            for (Vertex vertex : vertices) {
                                vertex.draw(outputPose, decals);
                            }
                        }
                );
            }
        });
    }

    /**
     * Draws the loose vertices immediately rather than through the collector; captured block
     * models are not included.
     */
    public void draw(PoseStack poseStack) {
        try (StagedVertexBuffer vertexBuffer = new StagedVertexBuffer(
                () -> "StageBox late geometry", 1536)) {
            Map<RenderType, StagedVertexBuffer.Draw> draws = new LinkedHashMap<>();
            Map<RenderType, PreparedRenderType> prepared = new LinkedHashMap<>();
            this.geometry.forEach((type, buffer) -> {
                // Each type is prepared once here and looked up again by the same key when its
                // draw runs in the pass below.
                prepared.put(type, type.prepare());
                // Vertex sorting is passed only when the type sorts on upload; otherwise null
                // leaves the vertices in written order.
                StagedVertexBuffer.Draw draw = vertexBuffer.appendDraw(
                        type.format(),
                        type.primitiveTopology(),
                        type.sortOnUpload()
                                ? RenderSystem.getProjectionType().vertexSorting()
                                : null
                );
                draws.put(type, draw);
                VertexConsumer consumer = vertexBuffer.getVertexBuilder(draw);
                for (Vertex vertex : buffer.snapshot()) {
                    // Every vertex is transformed again by the current top pose of the given
                    // stack.
                    vertex.draw(poseStack.last(), consumer);
                }
            });
            // Upload has to follow the writes for all types and precede the pass that reads them.
            vertexBuffer.upload();

            RenderTarget mainTarget = Minecraft.getInstance().gameRenderer.mainRenderTarget();
            // The pass targets the main colour and depth textures with no clear colour or clear
            // depth, so it draws over what the frame already holds.
            try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                    .createRenderPass(
                            () -> "StageBox late laser",
                            mainTarget.getColorTextureView(),
                            Optional.empty(),
                            mainTarget.getDepthTextureView(),
                            OptionalDouble.empty()
                    )) {
                draws.forEach((type, draw) -> {
                    StagedVertexBuffer.ExecuteInfo info = vertexBuffer.getExecuteInfo(draw);
                    // When no execute info comes back for a draw, that type is skipped.
                    if (info != null) {
                        prepared.get(type).drawFromBuffer(info, pass);
                    }
                });
            }
        }
    }

    /**
     * Emits every quad of every part, null-facing ones included, through one shared QuadInstance
     * whose light and overlay stay fixed and whose colour is reset per quad.
     */
    private static void drawModel(PoseStack.Pose pose, VertexConsumer consumer, BlockModel model) {
        QuadInstance instance = new QuadInstance();
        instance.setLightCoords(model.light);
        instance.setOverlayCoords(model.overlay);
        Direction[] directions = Direction.values();
        for (BlockStateModelPart part : model.parts) {
            for (int facing = 0; facing <= directions.length; facing++) {
                Direction direction = facing == directions.length ? null : directions[facing];
                for (BakedQuad quad : part.getQuads(direction)) {
                    int tintIndex = quad.materialInfo().tintIndex();
                    // A tint index outside the tints array, including -1 for untinted quads, gets
                    // -1, which sets every ARGB channel to full.
                    instance.setColor(
                            tintIndex >= 0 && tintIndex < model.tints.length
                                    ? model.tints[tintIndex]
                                    : -1
                    );
                    consumer.putBakedQuad(pose, quad, instance);
                }
            }
        }
    }

    private record BlockModel(
            PoseStack.Pose pose,
            RenderType type,
            List<BlockStateModelPart> parts,
            int[] tints,
            int light,
            int overlay
    ) {
    }

    /**
     * One finished vertex holding every attribute the recorder keeps; draw replays them in a fixed
     * chain.
     */
    private record Vertex(
            float x,
            float y,
            float z,
            int color,
            float u,
            float v,
            float u3,
            float v3,
            int overlay,
            int light,
            float normalX,
            float normalY,
            float normalZ,
            float lineWidth
    ) {
        /**
         * Position and normal go through the given pose at replay time, so the same snapshot can
         * be drawn under different poses.
         */
        void draw(PoseStack.Pose pose, VertexConsumer consumer) {
            consumer.addVertex(pose, this.x, this.y, this.z)
                    .setColor(this.color)
                    .setUv(this.u, this.v)
                    .setOverlay(this.overlay)
                    .setLight(this.light)
                    .setUv3(this.u3, this.v3)
                    .setNormal(pose, this.normalX, this.normalY, this.normalZ)
                    .setLineWidth(this.lineWidth);
        }
    }

    /**
     * Records vertices from chained VertexConsumer calls: addVertex starts a vertex and the
     * setters that follow fill the fields it will be saved with.
     */
    private static final class Geometry implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();
        /**
         * True while the current field values belong to a vertex that has not yet been stored.
         */
        private boolean pending;
        private float x;
        private float y;
        private float z;
        private float u;
        private float v;
        private float u3;
        private float v3;
        private float normalX;
        private float normalY;
        private float normalZ;
        /**
         * Attribute fields are never reset between vertices, so a vertex that skips a setter
         * inherits the previous vertex's value, or these defaults for the first vertex.
         */
        private int color = -1;
        private int overlay;
        private int light;
        private float lineWidth = 1.0F;

        /**
         * A vertex is stored only when the next one starts or a snapshot is taken, because its
         * setters arrive after addVertex.
         */
        private void finishVertex() {
            if (this.pending) {
                this.vertices.add(new Vertex(
                        this.x,
                        this.y,
                        this.z,
                        this.color,
                        this.u,
                        this.v,
                        this.u3,
                        this.v3,
                        this.overlay,
                        this.light,
                        this.normalX,
                        this.normalY,
                        this.normalZ,
                        this.lineWidth
                ));
                this.pending = false;
            }
        }

        /**
         * Flushes the last pending vertex first, without which the final vertex would be missing,
         * and returns an immutable copy that later recording cannot change.
         */
        List<Vertex> snapshot() {
            finishVertex();
            return List.copyOf(this.vertices);
        }

        public VertexConsumer addVertex(float x, float y, float z) {
            finishVertex();
            this.x = x;
            this.y = y;
            this.z = z;
            this.pending = true;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return setColor(ARGB.color(alpha, red, green, blue));
        }

        @Override
        public VertexConsumer setColor(int color) {
            this.color = color;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        public VertexConsumer setUv1(int u, int v) {
            // Packs u into the low 16 bits and v above them; e.g. u = 10, v = 240 gives 10 |
            // 15728640 = 15728650.
            this.overlay = u | v << 16;
            return this;
        }

        public VertexConsumer setUv2(int u, int v) {
            // Same packing as setUv1, stored as light.
            this.light = u | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setUv3(float u, float v) {
            this.u3 = u;
            this.v3 = v;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            this.normalX = x;
            this.normalY = y;
            this.normalZ = z;
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }
    }
}
