// Part of the stand-in for the game (Minecraft 1.21.1): a tool for the blocks tagged minecraft:mineable/shovel.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties p) {
        super(tier, tag("mineable/shovel"), p);
    }
}
