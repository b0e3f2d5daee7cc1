// Part of the stand-in for the game (Minecraft 1.21.1): work handed to the server with the tick it was made in.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final Runnable runnable;

    /** The stand-in runs every queued task on the next tick, so the tick is not kept. */
    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override public void run() { runnable.run(); }
}
