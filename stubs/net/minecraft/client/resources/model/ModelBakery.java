// Stand-in for the host's model bakery.
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.renderer.rendertype.RenderType;

public final class ModelBakery {
    public static final List<RenderType> DESTROY_TYPES = IntStream.range(0, 10)
            .mapToObj(stage -> new RenderType("destroy_stage_" + stage, "block", "quads", false, false))
            .toList();
}
