// Part of the stand-in for the game (Minecraft 1.21.1): the game's clock.
package net.minecraft;

public final class Util {
    /** Milliseconds from a monotonic clock. */
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
