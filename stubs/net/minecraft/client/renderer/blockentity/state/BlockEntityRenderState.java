// Stand-in for the host's block entity render state.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;

public class BlockEntityRenderState {
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;
}
