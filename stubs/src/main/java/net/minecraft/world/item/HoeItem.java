// Part of the stand-in for the game (Minecraft 1.21.1): a tool for the blocks tagged minecraft:mineable/hoe.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties p) {
        super(tier, tag("mineable/hoe"), p);
    }
}
