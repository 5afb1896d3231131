// Stand-in for Forge's per-frame render events and their buses.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.level.Level;

public final class FrameRenderEvent {
    public record Extract(Level level, Camera camera, Frustum frustum, float partialTick) {
        public static final Bus<Extract> BUS = new Bus<>();
    }

    public record Submit(PoseStack poseStack, SubmitNodeCollector collector) {
        public static final Bus<Submit> BUS = new Bus<>();
    }

    public static final class Bus<E> extends ArrayList<Consumer<E>> {
        public void addListener(Consumer<E> listener) {
            add(listener);
        }

        public void post(E event) {
            forEach(listener -> listener.accept(event));
        }
    }
}
