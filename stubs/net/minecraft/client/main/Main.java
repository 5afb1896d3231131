// Stand-in for the game client's start. Arguments: controller x y z, camera x y z.
package net.minecraft.client.main;

import com.example.stagebox.client.renderer.StageBoxLocateRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexRecorder;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.FrameRenderEvent;
import net.minecraftforge.fml.common.Mod;

public final class Main {
    /**
     * Reads six positional numbers (controller x y z, then camera x y z), loads about the camera a
     * five-by-five square of chunks holding one controller entry, and prints the vertices
     * submitted at game ticks 0, 50, 99 and 100; the game's own main instead reads named launch
     * options and starts the client.
     */
    public static void main(String[] args) throws Exception {
        loadMod();
        double[] at = Arrays.stream(args).mapToDouble(Double::parseDouble).toArray();
        BlockPos controller = new BlockPos((int) at[0], (int) at[1], (int) at[2]);
        Vec3 eye = new Vec3(at[3], at[4], at[5]);
        Level level = new Level();
        // Chunks load within two of the camera's.
        List<Integer> eyeChunk = Level.chunkAt(new BlockPos((int) Math.floor(eye.x), 0, (int) Math.floor(eye.z)));
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                level.loadedChunks.add(List.of(eyeChunk.get(0) + x, eyeChunk.get(1) + z));
            }
        }
        level.blockEntities.put(controller, "controller");
        Minecraft.getInstance().level = level;

        StageBoxLocateRenderer.show(controller);
        for (long tick : new long[] {0, 50, 99, 100}) {
            level.gameTime = tick;
            List<SubmitNodeCollector.Node> nodes = frame(level, eye);
            if (nodes.isEmpty()) {
                System.out.printf("tick %d: nothing submitted%n", tick);
            }
            for (SubmitNodeCollector.Node node : nodes) {
                for (VertexRecorder.Vertex vertex : node.replay().vertices) {
                    System.out.printf("tick %d: %.2f %.2f %.2f #%08x %.1f%n", tick, vertex.position.x,
                            vertex.position.y, vertex.position.z, vertex.color, vertex.lineWidth);
                }
            }
        }
    }

    /** Loads the mod class whose id META-INF/mods.toml lists, as the host does. */
    public static void loadMod() throws Exception {
        Class<?> mod = Class.forName("com.example.stagebox.StageBox");
        String modsToml = new String(Main.class.getResourceAsStream("/META-INF/mods.toml").readAllBytes());
        if (modsToml.contains("modId=\"" + mod.getAnnotation(Mod.class).value() + "\"")) {
            mod.getConstructor().newInstance();
        }
    }

    /** Posts a frame's extraction and submit events; returns what was submitted. */
    public static List<SubmitNodeCollector.Node> frame(Level level, Vec3 eye) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        FrameRenderEvent.Extract.BUS.post(new FrameRenderEvent.Extract(level, new Camera(eye), new Frustum(), 0.0F));
        FrameRenderEvent.Submit.BUS.post(new FrameRenderEvent.Submit(new PoseStack(), collector));
        return collector.nodes;
    }
}
