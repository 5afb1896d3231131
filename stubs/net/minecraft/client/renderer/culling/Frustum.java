// Stand-in for the host's view frustum.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
