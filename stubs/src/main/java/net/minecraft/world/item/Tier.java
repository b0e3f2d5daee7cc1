// Part of the stand-in for the game (Minecraft 1.21.1): a tool material (durability, speed, damage, mining level).
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getSpeed();
    float getAttackDamageBonus();
    /** 0 wood/gold, 1 stone, 2 iron, 3 diamond, 4 netherite; compared with the block's needs_*_tool tag. */
    int getLevel();
}
