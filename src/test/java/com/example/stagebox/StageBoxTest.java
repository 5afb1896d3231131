/*
 * Checks the outline that StageBoxLocateRenderer draws around a shown position by posting whole
 * frames through Main.frame. Before each test, a level is set up with CONTROLLER's chunk loaded
 * and a block entity at CONTROLLER. One test checks the geometry of an accepted outline: its
 * vertex count, edge length, normals, colour, line width and placement relative to the camera. The
 * other walks through each case in which nothing is drawn, from a show refused when it is called
 * to an outline that ends later.
 */
package com.example.stagebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.stagebox.client.renderer.StageBoxLocateRenderer;
import com.mojang.blaze3d.vertex.VertexRecorder.Vertex;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StageBoxTest {
    private static final BlockPos CONTROLLER = new BlockPos(3, 64, 2);

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh level; only the
     * renderer's static state needs clearing in setup.
     */
    private final Level level = new Level();

    @BeforeAll
    static void loadMod() throws Exception {
        Main.loadMod();
    }

    @BeforeEach
    void loadLevel() {
        // The renderer keeps its outline in static state, so each test starts from a cleared one.
        StageBoxLocateRenderer.clear();
        // Level.chunkAt gives (0, 0) here, since 3 >> 4 and 2 >> 4 are both 0.
        level.loadedChunks.add(Level.chunkAt(CONTROLLER));
        level.blockEntities.put(CONTROLLER, "controller");
        // The client's level is set as well as passed to frames, because the refusal checks below
        // change it to see its effect on show.
        Minecraft.getInstance().level = level;
    }

    /**
     * Posts one extraction event and one submit event, requires every submitted node to use the
     * lines type, and flattens the replayed vertices of all nodes into one list.
     */
    private static List<Vertex> frame(Level level) {
        List<SubmitNodeCollector.Node> nodes = Main.frame(level, new Vec3(0.5, 65.5, 0.5));
        assertTrue(nodes.stream().allMatch(node -> node.type() == RenderTypes.lines()));
        return nodes.stream().flatMap(node -> node.replay().vertices.stream()).toList();
    }

    @Test
    void shownControllerIsOutlinedRelativeToTheCamera() {
        StageBoxLocateRenderer.show(CONTROLLER);
        List<Vertex> vertices = frame(level);

        // Twelve box edges, each drawn as a pair of vertices.
        assertEquals(24, vertices.size());
        Vector3f min = new Vector3f(Float.MAX_VALUE);
        for (int i = 0; i < 24; i++) {
            Vertex vertex = vertices.get(i);
            // i | 1 and i & ~1 pick the second and first vertex of i's pair, so 6 and 7 both
            // measure vertex 7 minus vertex 6; a unit block grown by 0.06 on each side has edges
            // 1.12 long, and each vertex's normal must be that edge's unit direction.
            Vector3f edge = new Vector3f(vertices.get(i | 1).position).sub(vertices.get(i & ~1).position);
            assertEquals(1.12F, edge.length(), 1.0E-4F);
            assertTrue(vertex.normal.equals(edge.normalize(), 1.0E-5F));
            assertEquals(ARGB.colorFromFloat(1.0F, 0.20F, 0.96F, 1.0F), vertex.color);
            // The expected width matches getAppropriateLineWidth, which returns 2.5 in these
            // tests.
            assertEquals(2.5F, vertex.lineWidth);
            min.min(vertex.position);
        }
        // Lowest corner: the controller (3, 64, 2) less 0.06 is (2.94, 63.94, 1.94), and less the
        // camera (0.5, 65.5, 0.5) that is (2.44, -1.56, 1.44).
        assertTrue(min.equals(new Vector3f(2.44F, -1.56F, 1.44F), 1.0E-4F));
    }

    @Test
    void outlineIsRefusedOrEndsOnEachOfItsConditions() {
        // A show made while the client has no level draws nothing, even after the level is
        // restored.
        Minecraft.getInstance().level = null;
        StageBoxLocateRenderer.show(CONTROLLER);
        Minecraft.getInstance().level = level;
        assertEquals(List.of(), frame(level));

        // A show whose chunk is not loaded is refused, and loading the chunk afterwards does not
        // bring it back.
        level.loadedChunks.clear();
        StageBoxLocateRenderer.show(CONTROLLER);
        level.loadedChunks.add(Level.chunkAt(CONTROLLER));
        assertEquals(List.of(), frame(level));

        // Shown at tick 1000, the outline is still drawn 99 ticks later and is gone at 100 ticks.
        level.gameTime = 1000L;
        StageBoxLocateRenderer.show(CONTROLLER);
        level.gameTime = 1099L;
        assertEquals(24, frame(level).size());
        level.gameTime = 1100L;
        assertEquals(List.of(), frame(level));

        // Same chunks and block entity but another Level object: its frame draws nothing.
        Level other = new Level();
        other.loadedChunks.addAll(level.loadedChunks);
        other.blockEntities.putAll(level.blockEntities);
        StageBoxLocateRenderer.show(CONTROLLER);
        assertEquals(List.of(), frame(other));

        // The remaining cases end an accepted outline after show: unloading its chunk, removing
        // the block entity, or calling clear.
        StageBoxLocateRenderer.show(CONTROLLER);
        level.loadedChunks.clear();
        assertEquals(List.of(), frame(level));

        level.loadedChunks.add(Level.chunkAt(CONTROLLER));
        StageBoxLocateRenderer.show(CONTROLLER);
        level.blockEntities.clear();
        assertEquals(List.of(), frame(level));

        level.blockEntities.put(CONTROLLER, "controller");
        StageBoxLocateRenderer.show(CONTROLLER);
        StageBoxLocateRenderer.clear();
        assertEquals(List.of(), frame(level));
    }
}
