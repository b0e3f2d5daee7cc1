// Part of the stand-in for the game (Minecraft 1.21.1): the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Tags and armour bypass are fixed in code per type, while the game reads both from damage
     * type tags in data; arrow and trident, for one, get no projectile tag here.
     */
    private static final DamageType PLAYER = new DamageType("player", false), MOB = new DamageType("mob", false),
            ARROW = new DamageType("arrow", false), TRIDENT = new DamageType("trident", false),
            THORNS = new DamageType("thorns", false), MAGIC = new DamageType("magic", true),
            LIGHTNING = new DamageType("lightningBolt", false), FALL = new DamageType("fall", true, DamageTypeTags.IS_FALL),
            ON_FIRE = new DamageType("onFire", true, DamageTypeTags.IS_FIRE),
            FREEZE = new DamageType("freeze", true, DamageTypeTags.IS_FREEZING),
            OUT_OF_WORLD = new DamageType("outOfWorld", true, DamageTypeTags.BYPASSES_INVULNERABILITY);

    public DamageSource playerAttack(Player p) { return new DamageSource(PLAYER, p, p); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB, mob, mob); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(ARROW, arrow, owner); }
    public DamageSource trident(Entity trident, Entity owner) { return new DamageSource(TRIDENT, trident, owner); }
    public DamageSource thorns(Entity from) { return new DamageSource(THORNS, from, from); }
    public DamageSource magic() { return new DamageSource(MAGIC, null, null); }
    public DamageSource lightningBolt() { return new DamageSource(LIGHTNING, null, null); }
    public DamageSource fall() { return new DamageSource(FALL, null, null); }
    public DamageSource onFire() { return new DamageSource(ON_FIRE, null, null); }
    public DamageSource freeze() { return new DamageSource(FREEZE, null, null); }
    /** Bypasses invulnerability (and armour). */
    public DamageSource fellOutOfWorld() { return new DamageSource(OUT_OF_WORLD, null, null); }
}
