// Part of the stand-in for the game (Minecraft 1.21.1): entity types (factory, size, base stats, tags).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.Tags;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    public final float width, height;
    /**
     * Base health and attack damage live on the type here and seed each living entity's
     * attributes; the game sets them through attribute suppliers registered per type.
     */
    public final double health, damage;
    /**
     * Tags are fixed here in code, while the game loads entity type tag membership from data, so,
     * for one, the pillager here lacks the raiders tag.
     */
    private final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    @SafeVarargs
    private EntityType(String name, EntityFactory<T> factory, float width, float height, double health, double damage,
                       TagKey<EntityType<?>>... tags) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.health = health;
        this.damage = damage;
        this.tags.addAll(Set.of(tags));
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), this);
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean is(TagKey<EntityType<?>> tag) { return tags.contains(tag); }
    /** Host side: puts this type in a tag. */
    public EntityType<T> tag(TagKey<EntityType<?>> tag) { tags.add(tag); return this; }

    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F, 20, 1);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 0.6F, 1.95F, 20, 3, EntityTypeTags.UNDEAD);
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", Skeleton::new, 0.6F, 1.99F, 20, 2, EntityTypeTags.UNDEAD);
    public static final EntityType<Monster> SPIDER = new EntityType<>("spider", Monster::new, 1.4F, 0.9F, 16, 2, EntityTypeTags.ARTHROPOD);
    public static final EntityType<Monster> PILLAGER = new EntityType<>("pillager", Monster::new, 0.6F, 1.95F, 24, 5, EntityTypeTags.ILLAGER);
    public static final EntityType<Monster> BLAZE = new EntityType<>("blaze", Monster::new, 0.6F, 1.8F, 20, 6);
    public static final EntityType<Monster> ENDERMAN = new EntityType<>("enderman", Monster::new, 0.6F, 2.9F, 40, 7);
    public static final EntityType<Mob> COD = new EntityType<>("cod", Mob::new, 0.5F, 0.3F, 3, 0, EntityTypeTags.AQUATIC);
    public static final EntityType<Cow> COW = new EntityType<>("cow", Cow::new, 0.9F, 1.4F, 10, 0);
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", Villager::new, 0.6F, 1.95F, 20, 0);
    public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", EnderDragon::new, 16F, 8F, 200, 10, Tags.EntityTypes.BOSSES);
    public static final EntityType<WitherBoss> WITHER = new EntityType<>("wither", WitherBoss::new, 0.9F, 3.5F, 300, 8, EntityTypeTags.UNDEAD, Tags.EntityTypes.BOSSES);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new, 0, 0, 0, 0);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25F, 0.25F, 0, 0);
    public static final EntityType<Arrow> ARROW = new EntityType<>("arrow", Arrow::new, 0.5F, 0.5F, 0, 0);
    public static final EntityType<SpectralArrow> SPECTRAL_ARROW = new EntityType<>("spectral_arrow", SpectralArrow::new, 0.5F, 0.5F, 0, 0);
    public static final EntityType<ThrownTrident> TRIDENT = new EntityType<>("trident", ThrownTrident::new, 0.5F, 0.5F, 0, 0);
}
