// Part of the stand-in for the game (Minecraft 1.21.1): a random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * Only nextDouble is abstract; the other draws derive from it, so a test can write
 * {@code RandomSource r = () -> 0.3;} for a source that always rolls 0.3.
 */
@FunctionalInterface
public interface RandomSource {
    /** In [0, 1). */
    double nextDouble();

    /** In [0, bound). */
    default int nextInt(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        return Math.min(bound - 1, (int) Math.floor(nextDouble() * bound));
    }

    default long nextLong() { return (long) ((nextDouble() - 0.5) * 0x1p64); }

    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double nextDouble() { return r.nextDouble(); }

            public int nextInt(int bound) { return r.nextInt(bound); }

            public long nextLong() { return r.nextLong(); }
        };
    }
}
