// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = reg("slowness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> POISON = reg("poison", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> WITHER = reg("wither", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> GLOWING = reg("glowing", MobEffectCategory.NEUTRAL);
    public static final Holder<MobEffect> REGENERATION = reg("regeneration", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> FIRE_RESISTANCE = reg("fire_resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = reg("resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> DARKNESS = reg("darkness", MobEffectCategory.HARMFUL);

    private static Holder<MobEffect> reg(String name, MobEffectCategory cat) {
        // Each effect carries only its category, with no tick action or attribute modifier, so
        // poison or slowness does nothing here, unlike the game.
        MobEffect e = new MobEffect(cat);
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.MOB_EFFECT.register(id, e);
        return new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT, id), e);
    }
}
