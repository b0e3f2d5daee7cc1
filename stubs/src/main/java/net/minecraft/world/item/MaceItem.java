// Part of the stand-in for the game (Minecraft 1.21.1): the mace item.
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(Properties p) {
        super(p);
    }
}
