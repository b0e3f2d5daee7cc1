// Part of the stand-in for the game (Minecraft 1.21.1): a tool for the blocks tagged minecraft:mineable/pickaxe.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties p) {
        super(tier, tag("mineable/pickaxe"), p);
    }
}
