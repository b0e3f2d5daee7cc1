// Part of the stand-in for the game (Minecraft 1.21.1): which hand acts.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
