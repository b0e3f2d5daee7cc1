// Part of the stand-in for the game (Minecraft 1.21.1): a sword.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, Properties p) {
        super(tier, p);
    }
}
