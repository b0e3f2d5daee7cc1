// Part of the stand-in for the game (Minecraft 1.21.1): client options.
package net.minecraft.client;

public class Options {
    /** F1: hides the HUD layers. */
    public boolean hideGui;
}
