// Part of the stand-in for the game (Minecraft 1.21.1): entity type tag names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /**
     * Only four of the game's many entity type tags are declared.
     */
    public static final TagKey<EntityType<?>> AQUATIC = tag("aquatic");
    public static final TagKey<EntityType<?>> ARTHROPOD = tag("arthropod");
    public static final TagKey<EntityType<?>> ILLAGER = tag("illager");
    public static final TagKey<EntityType<?>> UNDEAD = tag("undead");

    private static TagKey<EntityType<?>> tag(String name) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
