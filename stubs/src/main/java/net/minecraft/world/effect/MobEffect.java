// Part of the stand-in for the game (Minecraft 1.21.1): a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;

    public MobEffect(MobEffectCategory category) { this.category = category; }

    public MobEffectCategory getCategory() { return category; }
}
