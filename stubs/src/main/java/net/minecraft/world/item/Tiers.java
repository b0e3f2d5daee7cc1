// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla tool tiers.
package net.minecraft.world.item;

/**
 * Numeric levels replace the game's incorrect-for-tool tags; no enchantability or repair item.
 */
public enum Tiers implements Tier {
    WOOD(0, 59, 2f, 0f), STONE(1, 131, 4f, 1f), IRON(2, 250, 6f, 2f),
    DIAMOND(3, 1561, 8f, 3f), GOLD(0, 32, 12f, 0f), NETHERITE(4, 2031, 9f, 4f);

    private final int level, uses;
    private final float speed, damage;

    Tiers(int level, int uses, float speed, float damage) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
    }

    @Override public int getUses() { return uses; }
    @Override public float getSpeed() { return speed; }
    @Override public float getAttackDamageBonus() { return damage; }
    @Override public int getLevel() { return level; }
}
