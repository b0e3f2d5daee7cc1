/*
 * Shapes combat on the game event bus: onIncoming scales damage from a player's relic weapon or
 * arrow and then cuts or cancels damage taken by players in relic armour, and onDamaged applies
 * on-hit effects and armour retaliation once the final damage is known. Damage those effects deal
 * runs with the static busy flag set, so it skips the weapon multipliers in onIncoming and does
 * not re-enter onDamaged. onCrit stamps the server tick of each critical hit into LAST_CRIT, and
 * onDamaged and onDeath count a hit as critical when that stamp is from the current or previous
 * tick. onDeath can cancel a player's death or award kill XP and stat labels to the killing relic.
 * onDrops parks Soulbound stacks in SOULBOUND by player UUID until onClone hands them back after
 * respawn.
 */
package fr.jalrinor.relicbonds.event;

import fr.jalrinor.relicbonds.Kind;
import fr.jalrinor.relicbonds.MobRanks;
import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.RelicConfig;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Everything that happens during a fight: damage shaping, on-hit effects, the
 *  survival triggers (Phoenix once a day, Second Wind on a cooldown), drop
 *  behaviours and the Soulbound death/respawn hand-off. */
@EventBusSubscriber(modid = "relic_bonds", bus = EventBusSubscriber.Bus.GAME)
public final class CombatEvents {

    /**
     * Only holds static event handlers and is never instantiated.
     */
    private CombatEvents() {}

    /**
     * Keys in the target's persistent data: the game time until which a Hunter Mark lasts, and the
     * fraction of extra damage it adds while active.
     */
    private static final String MARK_UNTIL = "relic_bonds_mark_until";
    private static final String MARK_BONUS = "relic_bonds_mark_bonus";
    /**
     * Stores the in-game day plus one of the last Phoenix revive, so a player with no stored value
     * reads 0 and is not mistaken for one who already used it on day 0.
     */
    private static final String PHOENIX_DAY = "relic_bonds_phoenix_day";
    /**
     * Game time at which Second Wind becomes usable again; a missing value reads 0, so it is ready
     * at once.
     */
    private static final String SECOND_WIND_AT = "relic_bonds_second_wind";
    /**
     * Game time at which Judgement can fire again after its 60-tick cooldown.
     */
    private static final String JUDGEMENT_AT = "relic_bonds_judgement";
    /** Recursion guard: on-hit effects must not trigger themselves. */
    private static boolean busy = false;

    /**
     * Per-player count of melee hits made with an Echo Strike weapon; every multiple of five
     * triggers the echo, and the count runs on across different targets.
     */
    private static final Map<UUID, Integer> HIT_COUNT = new HashMap<>();
    /**
     * Server tick count of each player's latest critical hit. A hit counts as critical when this
     * is at least the current tick minus one.
     */
    private static final Map<UUID, Long> LAST_CRIT = new HashMap<>();
    /**
     * Soulbound stacks taken out of a dead player's drops, kept from onDrops until onClone removes
     * the entry. onLogout does not clear this map.
     */
    private static final Map<UUID, List<ItemStack>> SOULBOUND = new HashMap<>();

    /**
     * Lets other handlers see when damage is being dealt by an on-hit effect from this class.
     */
    public static boolean isBusy() { return busy; }

    /** The relic that delivered an attack: direct melee weapon or a projectile's
     *  launcher. Keeps weapon traits strictly limited to the weapon itself. */
    static TraitSource attackSource(DamageSource src, Player p) {
        // A swing by the player uses the main-hand stack and selected hotbar index. An arrow
        // carries its own source. Anything else yields NONE, so no weapon trait applies.
        Entity direct = src.getDirectEntity();
        if (direct == p) {
            return TraitSource.held(p, p.getMainHandItem(), p.getInventory().selected);
        }
        if (direct instanceof AbstractArrow) {
            return TraitSource.fromProjectile(direct);
        }
        return TraitSource.NONE;
    }

    /**
     * Checks run in a fixed order, so an undead mob in the Nether is "undead", not "nether". A cow
     * in the End is "end", because the dimension check comes before the Animal check. Registry
     * paths are matched by substring, so any path containing "ender" counts as "end".
     */
    static String family(LivingEntity e) {
        if (e.getType().is(EntityTypeTags.UNDEAD)) return "undead";
        if (e.getType().is(EntityTypeTags.ARTHROPOD)) return "arthropod";
        if (e.getType().is(EntityTypeTags.ILLAGER)) return "illager";
        Level lvl = e.level();
        String path = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath();
        if (lvl.dimension() == Level.NETHER || path.contains("piglin") || path.contains("blaze")
                || path.contains("ghast") || path.contains("hoglin") || path.contains("magma")
                || path.contains("strider"))
            return "nether";
        if (lvl.dimension() == Level.END || path.contains("ender") || path.contains("shulker"))
            return "end";
        if (e instanceof Animal) return "animal";
        if (e.getType().is(EntityTypeTags.AQUATIC)) return "aquatic";
        return "other";
    }

    /**
     * "aquatic" and "other" map to null, so no bane matches those targets and every bane on the
     * weapon applies its penalty.
     */
    private static Trait baneOf(String family) {
        return switch (family) {
            case "undead" -> Traits.BANE_UNDEAD;
            case "arthropod" -> Traits.BANE_ARTHROPOD;
            case "illager" -> Traits.BANE_ILLAGER;
            case "nether" -> Traits.BANE_NETHER;
            case "end" -> Traits.BANE_END;
            case "animal" -> Traits.BANE_BEAST;
            default -> null;
        };
    }

    /**
     * Iterated so each bane on a weapon either adds its bonus against its own family or subtracts
     * its penalty against every other family.
     */
    private static final Trait[] BANES = {Traits.BANE_UNDEAD, Traits.BANE_ARTHROPOD, Traits.BANE_ILLAGER,
            Traits.BANE_NETHER, Traits.BANE_END, Traits.BANE_BEAST};

    /**
     * getEntities leaves out center itself, and except is skipped as well, so only other living
     * Enemy entities within r blocks of center's box are counted.
     */
    private static int enemiesAround(LivingEntity center, double r, Entity except) {
        int n = 0;
        for (Entity e : center.level().getEntities(center, center.getBoundingBox().inflate(r))) {
            if (e != except && e instanceof Enemy && e.isAlive()) n++;
        }
        return n;
    }

    /**
     * The bolt is visual only, and the damage is dealt directly. Attributing it to the player
     * makes it a player attack. busy is set so the hit skips weapon traits in onIncoming and does
     * not start onDamaged effects. The previous value is restored rather than cleared because
     * onDamaged calls this while busy is already true. invulnerableTime is reset so the bolt lands
     * even right after the hit that caused it.
     */
    static void lightning(ServerLevel level, LivingEntity target, float damage, Player cause) {
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(target.getX(), target.getY(), target.getZ());
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        boolean prev = busy;
        busy = true;
        try {
            target.invulnerableTime = 0;
            target.hurt(cause != null ? level.damageSources().playerAttack(cause)
                    : level.damageSources().lightningBolt(), damage);
            target.igniteForSeconds(2.0F);
        } finally {
            busy = prev;
        }
    }

    /**
     * Runs at HIGH priority on every incoming hit. Effects run in this order: the Hunter Mark,
     * then the attacker's weapon multipliers, then the victim's armour reductions. The result is
     * written back as the new amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onIncoming(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource src = event.getSource();
        float amount = event.getAmount();
        // Game time is used to test whether a Hunter Mark is still active.
        long now = target.level().getGameTime();

        // The mark multiplies damage from any source, including busy-flagged splash and lightning,
        // because it comes before the busy check. For example, a bonus of 0.25 turns 8 damage into
        // 10.
        if (target.getPersistentData().getLong(MARK_UNTIL) > now)
            amount *= (float) (1.0 + target.getPersistentData().getDouble(MARK_BONUS));

        // Outgoing relic damage from held weapons AND fired projectiles.
        if (!busy && src.getEntity() instanceof Player p && p != target) {
            TraitSource ts = attackSource(src, p);
            if (ts != TraitSource.NONE) {
                // The multiplier starts at 1 plus the rarity bonus. Each trait below adds to it or
                // subtracts from it, and it is applied once at the end.
                double mult = 1.0 + ts.rarityBonus();
                String fam = family(target);
                for (Trait bane : BANES) {
                    // A BANE_UNDEAD weapon adds its value against a zombie but subtracts its
                    // penalty against a spider.
                    if (ts.has(bane)) mult += (bane == baneOf(fam)) ? ts.v(bane, 0) : -ts.m(bane, 0);
                }
                if (ts.has(Traits.BERSERKER)) {
                    // Missing health is counted in hearts of 2 points. At 10 of 20 health that is
                    // 5 hearts, so a value of 0.05 adds 0.25. The bonus is capped at +1.0.
                    double missingHearts = Math.max(0, (p.getMaxHealth() - p.getHealth()) / 2.0);
                    mult += Math.min(1.0, ts.v(Traits.BERSERKER, 0) * missingHearts);
                }
                if (ts.has(Traits.EXECUTIONER)) {
                    // The max(1, …) divisor keeps the ratio finite. The value at index 0 works as
                    // a threshold and index 1 as the bonus: with a threshold of 0.3, a target at 5
                    // of 20 health (0.25) gets the bonus, and a target at full health takes the
                    // penalty instead.
                    double ratio = target.getHealth() / Math.max(1.0F, target.getMaxHealth());
                    if (ratio <= ts.v(Traits.EXECUTIONER, 0)) mult += ts.v(Traits.EXECUTIONER, 1);
                    else if (ratio >= 0.999) mult -= ts.m(Traits.EXECUTIONER, 0);
                }
                if (ts.has(Traits.GIANT_SLAYER)) {
                    // Each 10 max health above 20 counts as one unit. A 100-health target gives 8
                    // units, and the bonus is capped at +0.5.
                    double extra = Math.max(0, (target.getMaxHealth() - 20.0F) / 10.0);
                    mult += Math.min(0.5, ts.v(Traits.GIANT_SLAYER, 0) * extra);
                }
                boolean day = p.level().isDay();
                // Night counts only in dimensions without fixed time. When neither day nor night
                // is true, Night Hunter and Sun Blade add nothing.
                boolean night = !day && !p.level().dimensionType().hasFixedTime();
                if (ts.has(Traits.NIGHT_HUNTER)) {
                    mult += night ? ts.v(Traits.NIGHT_HUNTER, 0)
                            : day ? -ts.m(Traits.NIGHT_HUNTER, 0) : 0;
                }
                if (ts.has(Traits.SUN_BLADE)) {
                    mult += day ? ts.v(Traits.SUN_BLADE, 0) : night ? -ts.m(Traits.SUN_BLADE, 0) : 0;
                }
                // Critical and Cleave only carry a penalty here. Their benefits come from onCrit
                // and onDamaged.
                if (ts.has(Traits.CRITICAL)) mult -= ts.m(Traits.CRITICAL, 0);
                if (ts.has(Traits.CLEAVE)) mult -= ts.m(Traits.CLEAVE, 0);
                if (ts.has(Traits.DUELIST)) {
                    // No other enemy within 6 blocks gives the bonus, exactly one changes nothing,
                    // and two or more give the penalty.
                    int around = enemiesAround(p, 6.0, target);
                    if (around == 0) mult += ts.v(Traits.DUELIST, 0);
                    else if (around >= 2) mult -= ts.m(Traits.DUELIST, 0);
                }
                if (ts.has(Traits.HEAVY_SHOT)) mult += ts.v(Traits.HEAVY_SHOT, 0);
                // Volley and Homing only subtract here.
                if (ts.has(Traits.VOLLEY)) mult -= ts.m(Traits.VOLLEY, 0);
                if (ts.has(Traits.HOMING)) mult -= ts.m(Traits.HOMING, 0);
                if (ts.has(Traits.SNIPER)) {
                    double dist = p.distanceTo(target);
                    // Adds 0.01 per block beyond 10, capped at the trait value. At 30 blocks that
                    // is 0.2.
                    mult += Math.min(ts.v(Traits.SNIPER, 0), Math.max(0, dist - 10.0) * 0.01);
                }
                // The 0.1 floor keeps stacked penalties from cutting damage below a tenth.
                amount *= (float) Math.max(0.1, mult);

                // The sum of Ruin and Piercing Shot adds flat damage after the multiplier, so the
                // multiplier does not scale it. For example, armour 10 with a total of 0.5 adds 2.
                double pen = ts.v(Traits.RUIN, 0) + ts.v(Traits.PIERCING_SHOT, 0);
                if (pen > 0) amount += (float) (target.getArmorValue() * pen * 0.4);
            }
        }

        // Armour relic defences on the player being hurt.
        if (target instanceof Player victim) {
            // Damage that bypasses invulnerability can't be dodged. The dodge chance is capped at
            // 18%, and a dodge cancels the hit before any armour XP is granted.
            if (!src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                double dodge = Math.min(0.18, Relics.armor(victim, Traits.DODGE, 0));
                if (dodge > 0 && victim.getRandom().nextDouble() < dodge) {
                    event.setCanceled(true);
                    victim.level().playSound(null, victim.blockPosition(),
                            SoundEvents.PLAYER_ATTACK_NODAMAGE,
                            SoundSource.PLAYERS, 1.0F, 1.4F);
                    return;
                }
            }
            // Any Glacier level cancels freezing damage completely.
            if (src.is(DamageTypeTags.IS_FREEZING) && Relics.armorLevel(victim, Traits.GLACIER) > 0) {
                event.setCanceled(true);
                return;
            }
            // Uses the health before this hit; below 30% the reduction is capped at 60%. These
            // reductions multiply, so a fall at low health is cut by both Rampart and Feather.
            if (victim.getHealth() / victim.getMaxHealth() < 0.3F) {
                amount *= (float) (1.0 - Math.min(0.6, Relics.armor(victim, Traits.RAMPART, 0)));
            }
            // Fire and fall reductions are each capped at 90%, so relic armour never fully negates
            // either.
            if (src.is(DamageTypeTags.IS_FIRE)) {
                amount *= (float) (1.0 - Math.min(0.9, Relics.armor(victim, Traits.FIREPROOF, 0)));
            }
            if (src.is(DamageTypeTags.IS_FALL)) {
                amount *= (float) (1.0 - Math.min(0.9, Relics.armor(victim, Traits.FEATHER, 0)));
            }
            // What the player went through, for their armour.
            if (amount > 0) {
                // Fall takes precedence over fire when naming the damage kind; everything else
                // counts as "hurt".
                String kind = src.is(DamageTypeTags.IS_FALL) ? "fall"
                        : src.is(DamageTypeTags.IS_FIRE) ? "fire" : "hurt";
                // The low-health label is null above 40% health.
                String low = victim.getHealth() / victim.getMaxHealth() < 0.4F ? "lowhp" : null;
                // Each relic armour piece earns XP equal to half the already-reduced amount.
                for (EquipmentSlot slot : Relics.ARMOR_SLOTS) {
                    if (!Kind.isRelic(victim.getItemBySlot(slot))) continue;
                    Relics.addXp(victim, slot, amount * 0.5, kind, low);
                }
                // While blocking with a shield-kind item, the hand holding it earns 0.6 of the
                // amount. The slot is picked from the hand in use.
                if (victim.isBlocking()) {
                    ItemStack use = victim.getUseItem();
                    if (Kind.of(use).contains(Kind.SHIELD)) {
                        EquipmentSlot hand = victim.getUsedItemHand() == InteractionHand.MAIN_HAND
                                ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
                        Relics.addXp(victim, hand, amount * 0.6, "hurt", low);
                    }
                }
            }
        }

        // Clamped so stacked adjustments never report negative damage.
        event.setAmount(Math.max(0.0F, amount));
    }

    /**
     * Runs after damage is applied, so effects scale with dealt, the final amount after armour and
     * reductions.
     */
    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        // Returning while busy stops effect damage such as splash, echoes, lightning and thorns
        // from triggering more effects.
        if (busy) return;
        LivingEntity target = event.getEntity();
        DamageSource src = event.getSource();
        float dealt = event.getNewDamage();

        // Effects spawn entities and particles, so they only run on the server.
        if (!(target.level() instanceof ServerLevel level)) return;

        if (src.getEntity() instanceof Player p && p != target && dealt > 0) {
            TraitSource ts = attackSource(src, p);
            // Only the melee weapon levels by landing hits; a bow levels through its shots.
            boolean melee = src.getDirectEntity() == p;
            if (ts != TraitSource.NONE) {
                // busy covers the whole block, so damage dealt inside it skips weapon traits and
                // this handler. It is cleared, not restored, because the handler returned earlier
                // if busy was already set.
                busy = true;
                try {
                    // A melee hit reports the "hits" stat for the selected hotbar slot with no XP
                    // amount.
                    if (melee) Relics.addXp(p, p.getInventory().selected, 0, "hits");

                    if (ts.has(Traits.LIFESTEAL)) {
                        // Heals a fraction of the damage dealt; for example, 8 damage with 0.1
                        // heals 0.8. It also costs hunger exhaustion.
                        p.heal((float) (dealt * ts.v(Traits.LIFESTEAL, 0)));
                        p.causeFoodExhaustion((float) ts.m(Traits.LIFESTEAL, 0));
                    }
                    if (ts.has(Traits.BLAZE)) target.igniteForSeconds((float) ts.v(Traits.BLAZE, 0));
                    // Durations are in seconds, multiplied by 20 to get ticks. Frost uses
                    // amplifier 1 (Slowness II), and Bleed applies Wither.
                    if (ts.has(Traits.FROST)) target.addEffect(new MobEffectInstance(
                            MobEffects.MOVEMENT_SLOWDOWN, (int) (ts.v(Traits.FROST, 0) * 20), 1), p);
                    if (ts.has(Traits.VENOM)) target.addEffect(new MobEffectInstance(
                            MobEffects.POISON, (int) (ts.v(Traits.VENOM, 0) * 20), 0), p);
                    if (ts.has(Traits.BLEED)) target.addEffect(new MobEffectInstance(
                            MobEffects.WITHER, (int) (ts.v(Traits.BLEED, 0) * 20), 0), p);
                    if (ts.has(Traits.HUNTER_MARK)) {
                        // The mark lasts 100 ticks, matching the Glowing effect, and onIncoming
                        // reads it back.
                        target.getPersistentData().putLong(MARK_UNTIL, level.getGameTime() + 100);
                        target.getPersistentData().putDouble(MARK_BONUS, ts.v(Traits.HUNTER_MARK, 0));
                        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0), p);
                    }
                    // Tempest can strike only while it is raining at the target's position, with
                    // the trait value as the chance per hit.
                    if (ts.has(Traits.TEMPEST) && level.isRainingAt(target.blockPosition())
                            && p.getRandom().nextDouble() < ts.v(Traits.TEMPEST, 0)) {
                        lightning(level, target, 4.0F, p);
                    }
                    if (melee && ts.has(Traits.DISARM) && target instanceof Mob mob
                            && !mob.getMainHandItem().isEmpty()
                            && p.getRandom().nextDouble() < ts.v(Traits.DISARM, 0)) {
                        // A copy of the weapon is dropped before the hand is emptied, so the stack
                        // is not lost.
                        mob.spawnAtLocation(mob.getMainHandItem().copy());
                        mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                    }
                    if (melee && ts.has(Traits.CLEAVE)) {
                        // Splash is a fraction of the damage dealt: 10 damage with 0.3 gives 3 to
                        // each enemy, or each mob of the target's type, within 2.5 blocks.
                        float splash = (float) (dealt * ts.v(Traits.CLEAVE, 0));
                        for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class,
                                target.getBoundingBox().inflate(2.5),
                                e -> e != target && e != p && e.isAlive()
                                        && (e instanceof Enemy || e.getType() == target.getType()))) {
                            other.hurt(level.damageSources().playerAttack(p), splash);
                        }
                    }
                    if (melee && ts.has(Traits.ECHO_STRIKE)) {
                        // Hits 5, 10, 15 and so on echo, but only while the target is alive. The
                        // invulnerability reset lets the echo land in the same tick.
                        int n = HIT_COUNT.merge(p.getUUID(), 1, Integer::sum);
                        if (n % 5 == 0 && target.isAlive()) {
                            target.invulnerableTime = 0;
                            target.hurt(level.damageSources().playerAttack(p),
                                    (float) (dealt * ts.v(Traits.ECHO_STRIKE, 0)));
                            level.playSound(null, target.blockPosition(),
                                    SoundEvents.AMETHYST_BLOCK_CHIME,
                                    SoundSource.PLAYERS, 1.0F, 1.6F);
                        }
                    }
                    // The health cost applies only while the player has more than the cost plus
                    // one health, so it never drops them to zero.
                    if (melee && ts.has(Traits.BLOOD_BLADE) && p.getHealth() > ts.m(Traits.BLOOD_BLADE, 0) + 1) {
                        p.hurt(p.damageSources().magic(), (float) ts.m(Traits.BLOOD_BLADE, 0));
                    }
                    if (melee && ts.has(Traits.SHARED_CURSE)) {
                        // Moves up to the rounded trait value of harmful effects from the player
                        // to the target. The effects are copied into a list first because
                        // removeEffect changes the collection being iterated.
                        int left = (int) Math.round(ts.v(Traits.SHARED_CURSE, 0));
                        for (MobEffectInstance inst : new ArrayList<>(p.getActiveEffects())) {
                            if (left <= 0) break;
                            Holder<MobEffect> eff = inst.getEffect();
                            if (eff.value().getCategory() != MobEffectCategory.HARMFUL) continue;
                            target.addEffect(new MobEffectInstance(inst), p);
                            p.removeEffect(eff);
                            left--;
                        }
                    }
                    // Melee relies on the crit tick stamped by onCrit, and arrows rely on their
                    // own crit flag.
                    boolean crit = melee
                            ? LAST_CRIT.getOrDefault(p.getUUID(), -10L) >= level.getServer().getTickCount() - 1
                            : (src.getDirectEntity() instanceof AbstractArrow a && a.isCritArrow());
                    if (crit && ts.has(Traits.JUDGEMENT)) {
                        long t = level.getGameTime();
                        // The 60-tick cooldown is checked first. Then up to the trait value of
                        // living enemies within 6 blocks each take a 6-damage bolt, which can
                        // include the target itself.
                        if (p.getPersistentData().getLong(JUDGEMENT_AT) <= t) {
                            p.getPersistentData().putLong(JUDGEMENT_AT, t + 60);
                            int max = (int) ts.v(Traits.JUDGEMENT, 0);
                            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                                    target.getBoundingBox().inflate(6.0),
                                    x -> x instanceof Enemy && x.isAlive())) {
                                if (max-- <= 0) break;
                                lightning(level, e, 6.0F, p);
                            }
                        }
                    }
                } finally {
                    // Cleared even if an effect throws, so later damage isn't ignored.
                    busy = false;
                }
            }
        }

        // Thorns and Glacier answer any living attacker of whoever wears them.
        if (target instanceof Player victim && src.getEntity() instanceof LivingEntity attacker
                && attacker != victim && dealt > 0) {
            // Thorns returns a fraction of the dealt damage to the attacker. busy is set so two
            // thorns wearers can't bounce damage back and forth.
            double thorns = Relics.armor(victim, Traits.THORNS, 0);
            if (thorns > 0) {
                busy = true;
                try {
                    attacker.hurt(victim.damageSources().thorns(victim), (float) (dealt * thorns));
                } finally {
                    busy = false;
                }
            }
            double glacier = Relics.armor(victim, Traits.GLACIER, 0);
            // Each hit has a Glacier-value chance to give the attacker Slowness II for 3 seconds.
            if (glacier > 0 && victim.getRandom().nextDouble() < glacier) {
                attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1), victim);
            }
        }
    }

    /**
     * Only the main-hand weapon is checked.
     */
    @SubscribeEvent
    public static void onCrit(CriticalHitEvent event) {
        Player p = event.getEntity();
        TraitSource ts = TraitSource.held(p, p.getMainHandItem(), p.getInventory().selected);
        // Critical only upgrades a non-critical swing, with its value as the chance.
        if (!event.isCriticalHit() && ts.has(Traits.CRITICAL)
                && p.getRandom().nextDouble() < ts.v(Traits.CRITICAL, 0)) {
            event.setCriticalHit(true);
        }
        // Every crit, vanilla or forced, is stamped with the server tick so onDamaged and onDeath
        // can see it. Without a server there is nothing to stamp.
        if (event.isCriticalHit() && p.getServer() != null) {
            LAST_CRIT.put(p.getUUID(), (long) p.getServer().getTickCount());
        }
    }

    // ---- Death: Phoenix / Second Wind on the player, rewards for the killer ----

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        // Runs at HIGH priority and can cancel the death outright. Only server-side deaths are
        // handled.
        LivingEntity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel level)) return;

        // Deaths from damage that bypasses invulnerability can't be survived.
        if (dead instanceof Player victim && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // Phoenix is tried first and works once per in-game day. Second Wind is used only when
            // Phoenix is unavailable.
            int day = Relics.day(level);
            if (Relics.armorLevel(victim, Traits.PHOENIX) > 0
                    && victim.getPersistentData().getInt(PHOENIX_DAY) != day + 1) {
                victim.getPersistentData().putInt(PHOENIX_DAY, day + 1);
                revive(victim, victim.getMaxHealth(), true);
                event.setCanceled(true);
                return;
            }
            int sw = Relics.armorLevel(victim, Traits.SECOND_WIND);
            if (sw > 0) {
                long t = level.getGameTime();
                if (victim.getPersistentData().getLong(SECOND_WIND_AT) <= t) {
                    // The cooldown is at least 2 minutes: 2 minutes × 60 × 20 gives 2400 ticks.
                    // The player comes back with 4 health.
                    double minutes = Math.max(2.0, Traits.SECOND_WIND.v(0, sw));
                    victim.getPersistentData().putLong(SECOND_WIND_AT, t + (long) (minutes * 60 * 20));
                    revive(victim, 4.0F, false);
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // Kill rewards go to the slot of the relic that dealt the blow, meaning the weapon for
        // melee or the launcher for arrows. A negative slot means there is no relic, and nothing
        // is awarded.
        if (event.getSource().getEntity() instanceof Player p && p != dead) {
            TraitSource ts = attackSource(event.getSource(), p);
            int slot = ts.slot();
            if (slot < 0) return;

            // The XP formula works out as follows: a 20-health mob gives (2 + 20/4) = 7, times the
            // rank's factor, times the passive multiplier for passive mobs.
            MobRanks.Rank rank = MobRanks.of(dead);
            boolean passive = MobRanks.passive(dead);
            // Rank shapes how much it is worth; passives are further scaled by
            // the configured passive reward multiplier.
            double xp = (2 + dead.getMaxHealth() / 4.0) * rank.xp
                    * (passive ? RelicConfig.get().passive_reward_multiplier : 1.0);
            List<String> stats = new ArrayList<>();
            stats.add("kills");
            stats.add("k_" + family(dead));
            // Stat labels describe the circumstances of the kill, and all of them go to addXp
            // together.
            if (dead.getMaxHealth() >= 40) stats.add("k_big");
            stats.add(level.isDay() ? "day" : "night");
            if (level.isRainingAt(p.blockPosition())) stats.add("rain");
            if (level.dimension() == Level.NETHER) stats.add("nether");
            if (level.getBiome(p.blockPosition()).value()
                    .coldEnoughToSnow(p.blockPosition())) stats.add("cold");
            if (p.getHealth() / p.getMaxHealth() < 0.4F) stats.add("lowhp");
            // "multi" needs two or more other enemies within 5 blocks of the player.
            stats.add(enemiesAround(p, 5.0, dead) >= 2 ? "multi" : "solo");
            if (LAST_CRIT.getOrDefault(p.getUUID(), -10L) >= level.getServer().getTickCount() - 1) {
                stats.add("crits");
            }
            // Arrow kills count as shots, long ones as long shots.
            if (event.getSource().getDirectEntity() instanceof AbstractArrow) {
                // Arrow kills count as shots; kills 20 or more blocks away also count as long
                // shots.
                stats.add("shots");
                if (p.distanceTo(dead) >= 20) stats.add("long_shots");
            }
            Relics.addXp(p, slot, xp, stats.toArray(new String[0]));
        }
    }

    /**
     * All effects, helpful ones too, are cleared before the recovery effects are applied. Phoenix
     * grants longer Regeneration (200 vs 100 ticks) and Fire Resistance (400 vs 100). The message
     * appears in the action bar.
     */
    private static void revive(Player p, float health, boolean phoenix) {
        p.setHealth(health);
        p.removeAllEffects();
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, phoenix ? 200 : 100, 1));
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, phoenix ? 400 : 100, 0));
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 1));
        if (p.level() instanceof ServerLevel level) {
            level.sendParticles(phoenix ? ParticleTypes.FLAME : ParticleTypes.TOTEM_OF_UNDYING,
                    p.getX(), p.getY() + 1, p.getZ(), 80, 0.6, 1.0, 0.6, 0.2);
            level.playSound(null, p.blockPosition(),
                    phoenix ? SoundEvents.BLAZE_SHOOT
                            : SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        p.displayClientMessage(Component.translatable(
                phoenix ? "relic_bonds.phoenix" : "relic_bonds.second_wind")
                .withStyle(phoenix ? ChatFormatting.GOLD : ChatFormatting.AQUA), true);
    }

    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        Player p = event.getAttackingPlayer();
        if (p == null) return;
        // Increases dropped XP by the held Reaper value, rounded: 10 XP with 0.25 becomes 12.5,
        // which rounds to 13.
        double r = Relics.held(p, Traits.REAPER, 0);
        if (r > 0) event.setDroppedExperience((int) Math.round(event.getDroppedExperience() * (1.0 + r)));
    }

    // ---- Drops: Greed, memory shards, ancient cores, Soulbound hand-off ----

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDrops(LivingDropsEvent event) {
        // Runs at LOW priority, after normal-priority handlers have added their drops, so Greed
        // and Magnet act on those drops too.
        LivingEntity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel level)) return;

        if (dead instanceof Player victim) {
            List<ItemStack> keep = new ArrayList<>();
            // Soulbound stacks are copied out and their entities removed, so they never land on
            // the ground.
            event.getDrops().removeIf(drop -> {
                ItemStack s = drop.getItem();
                RelicData d = Relics.get(s);
                if (d != null && d.traitLevel(Traits.SOULBOUND.id) > 0) {
                    keep.add(s.copy());
                    return true;
                }
                return false;
            });
            if (!keep.isEmpty()) {
                // Appends to any stacks already waiting. The early return gives player deaths none
                // of the kill rewards below.
                SOULBOUND.computeIfAbsent(victim.getUUID(), u -> new ArrayList<>()).addAll(keep);
            }
            return;
        }

        // Only kills credited to a player get bonus drops.
        if (!(event.getSource().getEntity() instanceof Player p)) return;
        TraitSource ts = attackSource(event.getSource(), p);
        boolean passive = MobRanks.passive(dead);
        double passiveMult = passive ? RelicConfig.get().passive_reward_multiplier : 1.0;
        // Greed copies every drop present at this point. The copies go into a separate list first
        // so the loop does not see its own additions, and shards added later are never doubled.
        if (ts.has(Traits.GREED) && p.getRandom().nextDouble() < ts.v(Traits.GREED, 0)) {
            List<ItemEntity> extra = new ArrayList<>();
            for (ItemEntity ie : event.getDrops()) {
                extra.add(new ItemEntity(level, ie.getX(), ie.getY(), ie.getZ(), ie.getItem().copy()));
            }
            event.getDrops().addAll(extra);
        }
        // Chance by rank: the lowest rank yields nothing, higher ranks
        // increasingly often.
        MobRanks.Rank rank = MobRanks.of(dead);
        // Both tables are indexed by rank ordinal and need one entry per rank. Ordinal 3 gives a
        // 15% shard chance and a 3% fragment chance, both scaled by the passive multiplier.
        double[] shard = {0.00, 0.02, 0.06, 0.15, 0.40, 1.00};
        double[] frag = {0.00, 0.00, 0.00, 0.03, 0.12, 0.40};
        int ri = rank.ordinal();
        if (p.getRandom().nextDouble() < shard[ri] * passiveMult) {
            // From ordinal 4 up, extra shards are added: ordinal 4 gives 1–2 shards, ordinal 5
            // gives 1–3.
            int n = 1 + (ri >= 4 ? p.getRandom().nextInt(ri - 2) : 0);
            event.getDrops().add(new ItemEntity(level, dead.getX(), dead.getY(), dead.getZ(),
                    new ItemStack(RelicBonds.MEMORY_SHARD.get(), n)));
        }
        if (p.getRandom().nextDouble() < frag[ri] * passiveMult) {
            event.getDrops().add(new ItemEntity(level, dead.getX(), dead.getY(), dead.getZ(),
                    new ItemStack(RelicBonds.BOND_FRAGMENT.get())));
        }
        // The chance is 0.25 per ordinal above 1, so ordinal 3 gives 50%.
        if (passive && ri >= MobRanks.Rank.HARDENED.ordinal() && !event.getDrops().isEmpty()
                && p.getRandom().nextDouble() < 0.25 * (ri - 1)) {
            // a copy of the first drop the animal already carried
            ItemEntity any = event.getDrops().iterator().next();
            // Copies the first entry in the drop list; that entry is a shard or fragment only when
            // the kill had no other drops.
            event.getDrops().add(new ItemEntity(level, any.getX(), any.getY(), any.getZ(), any.getItem().copy()));
        }
        // Matched against the full namespaced registry id.
        String key = BuiltInRegistries.ENTITY_TYPE.getKey(dead.getType()).toString();
        if (RelicConfig.get().ancient_core_mobs.contains(key)) {
            event.getDrops().add(new ItemEntity(level, dead.getX(), dead.getY(), dead.getZ(),
                    new ItemStack(RelicBonds.ANCIENT_CORE.get())));
        }
        // Magnet: drops from a kill by the player's own swing go straight to
        // the inventory. Projectile kills keep their loot on the ground.
        if (event.getSource().getDirectEntity() == p && ts.has(Traits.MAGNET)) {
            // Each drop is copied and offered to the inventory, which shrinks the copy by however
            // much fits. An emptied copy removes the drop, and a partial fit leaves the remainder
            // on the ground.
            event.getDrops().removeIf(drop -> {
                ItemStack s = drop.getItem().copy();
                p.getInventory().add(s);
                if (s.isEmpty()) return true;
                drop.setItem(s);
                return false;
            });
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only respawn clones matter. Removing the entry means the stacks are handed back once.
        if (!event.isWasDeath()) return;
        List<ItemStack> keep = SOULBOUND.remove(event.getOriginal().getUUID());
        if (keep == null) return;
        for (ItemStack s : keep) {
            // A stack the inventory can't take in full is dropped at the player with whatever is
            // left.
            if (!event.getEntity().getInventory().add(s)) {
                event.getEntity().drop(s, false);
            }
        }
    }

    // ---- Healing is punished by Berserker ----

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Every heal a Berserker wielder receives, lifesteal included, is reduced. A penalty of
        // 0.3 turns a 4-point heal into 2.8.
        if (event.getEntity() instanceof Player p) {
            int berserker = Relics.heldLevel(p, Traits.BERSERKER);
            if (berserker > 0)
                event.setAmount((float) (event.getAmount() * (1.0 - Traits.BERSERKER.m(0, berserker))));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Soulbound stacks are kept, because they still have to be returned on respawn.
        HIT_COUNT.remove(event.getEntity().getUUID());
        LAST_CRIT.remove(event.getEntity().getUUID());
    }

    /**
     * Returns null for any player object that is not a ServerPlayer.
     */
    static ServerPlayer asServer(Player p) {
        return p instanceof ServerPlayer sp ? sp : null;
    }

    /**
     * The box is grown by r on every side.
     */
    static AABB around(Entity e, double r) {
        return e.getBoundingBox().inflate(r);
    }
}
