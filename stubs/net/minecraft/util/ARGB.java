// Stand-in for the host's colour packing.
package net.minecraft.util;

public final class ARGB {
    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    /**
     * Rounds here; the game's version floors channels.
     */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
    }
}
