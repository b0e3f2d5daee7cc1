// Part of the stand-in for the game (Minecraft 1.21.1): a tool for the blocks tagged minecraft:mineable/axe.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties p) {
        super(tier, tag("mineable/axe"), p);
    }
}
