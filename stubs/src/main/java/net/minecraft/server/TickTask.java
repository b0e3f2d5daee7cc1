// Part of the stand-in for the game (Minecraft 1.21.1): work handed to the server, stamped with the tick it was made in.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    @Override public void run() { runnable.run(); }
}
