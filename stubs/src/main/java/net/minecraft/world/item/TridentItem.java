// Part of the stand-in for the game (Minecraft 1.21.1): the trident item.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties p) {
        super(p);
    }
}
