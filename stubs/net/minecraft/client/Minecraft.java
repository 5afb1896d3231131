// Stand-in for the host's game client.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.world.level.Level;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public final GameRenderer gameRenderer = new GameRenderer(new RenderTarget());
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return this.window;
    }

    public static final class Window {
        /**
         * Fixed here; the game's value grows with window width.
         */
        public float getAppropriateLineWidth() {
            return 2.5F;
        }
    }

    public record GameRenderer(RenderTarget mainRenderTarget) {
    }
}
