// Stand-in for the host's baked quad.
package net.minecraft.client.resources.model.geometry;

import java.util.List;

import org.joml.Vector3f;

public record BakedQuad(List<Vector3f> corners, MaterialInfo materialInfo) {
    public record MaterialInfo(int tintIndex) {
    }
}
