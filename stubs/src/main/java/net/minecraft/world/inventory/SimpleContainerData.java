// Part of the stand-in for the game (Minecraft 1.21.1): container data held in an array.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
    private final int[] ints;

    public SimpleContainerData(int size) {
        ints = new int[size];
    }

    @Override public int get(int index) { return ints[index]; }

    @Override public void set(int index, int value) { ints[index] = value; }
}
