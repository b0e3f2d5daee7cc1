// Part of the stand-in for the game (Minecraft 1.21.1): the frame's partial-tick tracker.
package net.minecraft.client;

public interface DeltaTracker {
    /** The stand-in draws whole ticks. */
    DeltaTracker ONE = runsNormally -> 1f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
