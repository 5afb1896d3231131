// Stand-in for the host's random source.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource extends Random {
    private RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }
}
