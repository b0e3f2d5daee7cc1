// Part of the stand-in for the game (Minecraft 1.21.1): an item made of a tool tier, which gives its durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties p) {
        super(p.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier getTier() { return tier; }
}
