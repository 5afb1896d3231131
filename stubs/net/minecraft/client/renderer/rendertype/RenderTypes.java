// Stand-in for the host's render types.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType LINES = new RenderType("lines", "lines", "lines", false, false);

    public static RenderType lines() {
        return LINES;
    }
}
