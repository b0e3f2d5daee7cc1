// Part of the stand-in for the game (Minecraft 1.21.1): a list of ints a menu syncs to its screen.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);
}
