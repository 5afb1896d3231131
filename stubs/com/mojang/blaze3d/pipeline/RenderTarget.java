// Stand-in for the host's render target.
package com.mojang.blaze3d.pipeline;

/**
 * Each getter returns one of two plain objects made when the target is built, while the game's
 * render target hands out views of textures it allocates on the GPU.
 */
public class RenderTarget {
    private final Object colorTextureView = new Object();
    private final Object depthTextureView = new Object();

    public Object getColorTextureView() {
        return this.colorTextureView;
    }

    public Object getDepthTextureView() {
        return this.depthTextureView;
    }
}
