// Stand-in for the host's shapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record Shapes(AABB box) {
    /**
     * Wraps whatever box it is given, with no check for a flat box, unlike the host's
     * Shapes.create, which returns a VoxelShape and gives the empty shape when any side is nearly
     * zero.
     */
    public static Shapes create(AABB box) {
        return new Shapes(box);
    }

    public void forAllEdges(EdgeAction action) {
        double[] xs = {this.box.minX(), this.box.maxX()};
        double[] ys = {this.box.minY(), this.box.maxY()};
        double[] zs = {this.box.minZ(), this.box.maxZ()};
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                action.edge(xs[0], ys[a], zs[b], xs[1], ys[a], zs[b]);
                action.edge(xs[a], ys[0], zs[b], xs[a], ys[1], zs[b]);
                action.edge(xs[a], ys[b], zs[0], xs[a], ys[b], zs[1]);
            }
        }
    }

    public interface EdgeAction {
        void edge(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
