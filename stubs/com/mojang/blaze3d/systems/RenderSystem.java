// Stand-in for the host's render system; the device keeps the passes it opens.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.commands.RenderPass;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public final class RenderSystem {
    private static final ProjectionType PROJECTION = new ProjectionType(new Object());
    private static final Device DEVICE = new Device();

    public static ProjectionType getProjectionType() {
        return PROJECTION;
    }

    public static Device getDevice() {
        return DEVICE;
    }

    public record ProjectionType(Object vertexSorting) {
    }

    public static final class Device {
        public final List<RenderPass> passes = new ArrayList<>();

        /**
         * Returns the device itself here, not a separate encoder as in the game, so every pass
         * opened through it is kept in passes.
         */
        public Device createCommandEncoder() {
            return this;
        }

        public RenderPass createRenderPass(Supplier<String> label, Object colorTextureView, Optional<Integer> clearColor,
                                           Object depthTextureView, OptionalDouble clearDepth) {
            RenderPass pass = new RenderPass(colorTextureView, clearColor, depthTextureView, clearDepth, new ArrayList<>());
            this.passes.add(pass);
            return pass;
        }
    }
}
