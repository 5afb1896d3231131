// Stand-in for the host's render type.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name, String format, String primitiveTopology, boolean sortOnUpload,
                         boolean affectsCrumbling) {
    public PreparedRenderType prepare() {
        return new PreparedRenderType(this);
    }
}
