// Part of the stand-in for the game (Minecraft 1.21.1): how a slot was clicked.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
