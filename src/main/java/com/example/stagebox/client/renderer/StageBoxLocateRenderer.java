/*
 * Shows a temporary line box around a chosen block for a limited number of game ticks, using
 * static state shared by show, extract and submit. show records the block and level with an expiry
 * 100 ticks ahead. Each extract rebuilds the box from that state or drops it, and submit forwards
 * whatever extract last built, so extract has to run before submit in each frame.
 */
package com.example.stagebox.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

import org.joml.Vector3f;

public final class StageBoxLocateRenderer {
    private static StageBoxGeometryRenderState geometry;
    private static BlockPos target;
    private static Level targetLevel;
    /**
     * Game time at which the highlight stops; only read while target is set.
     */
    private static long expiresAt;

    private StageBoxLocateRenderer() {
    }

    public static void show(BlockPos controller) {
        Level level = Minecraft.getInstance().level;
        // Nothing is recorded when there is no level or the position's chunk is not loaded.
        if (level == null || !level.hasChunkAt(controller)) {
            return;
        }
        target = controller.immutable();
        targetLevel = level;
        expiresAt = level.getGameTime() + 100L;
    }

    public static void clear() {
        target = null;
        targetLevel = null;
    }

    public static void submit(PoseStack poseStack, SubmitNodeCollector collector) {
        if (geometry != null) {
            geometry.submit(poseStack, collector);
        }
    }

    public static void extract(Level level, Camera camera, Frustum frustum, float partialTick) {
        // Reset first so an early return leaves nothing from an earlier frame for submit to draw.
        geometry = null;
        if (target == null
                || level != targetLevel
                || level.getGameTime() >= expiresAt
                || !level.hasChunkAt(target)
                || level.getBlockEntity(target) == null) {
            clear();
            return;
        }

        PoseStack poseStack = new PoseStack();
        Vec3 cameraPos = camera.position();
        geometry = new StageBoxGeometryRenderState();
        poseStack.pushPose();
        // Box corners are in world coordinates, so shifting by the negated camera position makes
        // them camera-relative.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
        VertexConsumer lines = geometry.getBuffer(RenderTypes.lines());
        int color = ARGB.colorFromFloat(1.0F, 0.20F, 0.96F, 1.0F);
        float lineWidth = Minecraft.getInstance().getWindow().getAppropriateLineWidth();
        Vector3f normal = new Vector3f();
        // Grows the block's box by 0.06 on every side; e.g. a block at x = 10 spans 9.94 to 11.06.
        Shapes.create(new AABB(target).inflate(0.06D)).forAllEdges((x1, y1, z1, x2, y2, z2) -> {
            // Each edge's normal is its unit direction from the first to the second endpoint, e.g.
            // (1, 0, 0) for an edge along x.
            normal.set(x2 - x1, y2 - y1, z2 - z1).normalize();
            lines.addVertex(poseStack.last(), (float) x1, (float) y1, (float) z1)
                    .setColor(color)
                    .setNormal(poseStack.last(), normal)
                    .setLineWidth(lineWidth);
            lines.addVertex(poseStack.last(), (float) x2, (float) y2, (float) z2)
                    .setColor(color)
                    .setNormal(poseStack.last(), normal)
                    .setLineWidth(lineWidth);
        });
        poseStack.popPose();
    }
}
