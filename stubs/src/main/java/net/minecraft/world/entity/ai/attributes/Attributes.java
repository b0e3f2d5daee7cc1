// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    private Attributes() {}

    public static final Holder<Attribute> MAX_HEALTH = reg("max_health", 20, 1, 1024);
    public static final Holder<Attribute> ARMOR = reg("armor", 0, 0, 30);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = reg("armor_toughness", 0, 0, 20);
    public static final Holder<Attribute> ATTACK_DAMAGE = reg("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = reg("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = reg("attack_knockback", 0, 0, 5);
    public static final Holder<Attribute> MOVEMENT_SPEED = reg("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = reg("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> LUCK = reg("luck", 0, -1024, 1024);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = reg("block_interaction_range", 4.5, 0, 64);

    private static Holder<Attribute> reg(String name, double def, double min, double max) {
        Attribute a = new Attribute(def, min, max);
        // The ids here have no "generic." or "player." prefix, unlike the 1.21.1 game, where the
        // ids read like generic.max_health.
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.ATTRIBUTE.register(id, a);
        return new Holder.Reference<>(ResourceKey.create(Registries.ATTRIBUTE, id), a);
    }
}
