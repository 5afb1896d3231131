// Stand-in for the host's quad instance data.
package com.mojang.blaze3d.vertex;

public class QuadInstance {
    int color = -1;
    int light;
    int overlay;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLightCoords(int light) {
        this.light = light;
    }

    public void setOverlayCoords(int overlay) {
        this.overlay = overlay;
    }
}
