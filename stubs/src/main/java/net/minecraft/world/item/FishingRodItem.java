// Part of the stand-in for the game (Minecraft 1.21.1): the fishing rod item.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties p) {
        super(p);
    }
}
