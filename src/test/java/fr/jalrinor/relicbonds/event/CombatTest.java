/*
 * Tests the combat handlers by posting damage, critical-hit and attribute events at zombies, a
 * dragon and the shared player, then comparing the results with values computed from the Traits
 * constants. reset removes every other entity, empties the inventory, restores health, daytime and
 * hand use, turns mob ranks off and spawns a fresh zombie at x=2, so every test starts from the
 * same layout. in posts an incoming-damage event and reads back its amount. hit wraps in as a
 * 10-damage player swing with a Common sword. added isolates what the modifier event contributes
 * beyond the item's own modifiers.
 */
package fr.jalrinor.relicbonds.event;

import static fr.jalrinor.relicbonds.trait.Traits.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.relicbonds.*;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CombatTest extends HostBase {
    /**
     * This is the value the overridden random source in defenceCapsAndBypass returns. It is static
     * so that the anonymous player subclass reads whatever the test last assigned.
     */
    static double roll;
    DamageSources ds;
    Zombie z;

    @BeforeEach
    void reset() {
        // Ranks are switched off so that spawned mobs carry no rank data into the damage and drop
        // expectations.
        RelicConfig.get().mob_ranks = false;
        level.getAllEntities().forEach(e -> { if (e != player) e.discard(); });
        ticks(61); // lets crit memory and Judgement's cooldown run out
        // Slots 0 to 40 cover the vanilla player's 36 main slots, 4 armour slots and the offhand.
        for (int i = 0; i < 41; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        player.removeAllEffects();
        player.setHealth(20);
        // Cleared because playerDefenceCutsDamageAndEarnsXp sets the off hand as the used hand,
        // and otherwise that state would carry into later tests.
        player.usedHand = null;
        level.setDayTime(1000);
        ds = level.damageSources();
        // The target zombie stands at x=2. Other tests place extra mobs at fixed x values relative
        // to it to trigger the range-based traits.
        z = mob(new Zombie(level), 2);
    }

    static <T extends Entity> T mob(T e, double x) {
        e.setPos(x, 0, 0);
        level.addFreshEntity(e);
        return e;
    }

    static float in(LivingEntity t, DamageSource s, float a) {
        return post(new LivingIncomingDamageEvent(t, s, a)).getAmount();
    }

    static DamageSource swing() { return level.damageSources().playerAttack(player); }

    static ItemStack hold(ItemStack s) {
        player.getInventory().setItem(player.getInventory().selected, s);
        return s;
    }

    /** A 10-damage swing at t with a Common sword carrying the traits. */
    static float hit(LivingEntity t, Object... traits) {
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, traits));
        return in(t, swing(), 10);
    }

    /**
     * Adds up every modifier amount for attribute a whose slot group covers slot, whatever its
     * operation.
     */
    static double sum(ItemAttributeModifiers m, Holder<Attribute> a, EquipmentSlot slot) {
        return m.modifiers().stream().filter(e -> e.attribute().equals(a) && e.slot().test(slot))
                .mapToDouble(e -> e.modifier().amount()).sum();
    }

    /**
     * Posts the event starting from the item's own modifiers, or EMPTY if it has none, then
     * subtracts them, so the result is only what the relic handlers added.
     */
    static double added(ItemStack s, Holder<Attribute> a, EquipmentSlot slot) {
        ItemAttributeModifiers d = s.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        return sum(post(new ItemAttributeModifierEvent(s, d)).getModifiers(), a, slot) - sum(d, a, slot);
    }

    @Test
    void statTraitsBecomeModifiersOnTheItemSlot() {
        ItemStack sword = relic(Items.IRON_SWORD, Rarity.RARE, "heavy_blade", 2, "lucky", 1);
        RelicData d = Relics.get(sword);
        // Rebuilds the data with the sluggish curse so that the attack-speed expectation includes
        // the curse's m value as well.
        Relics.set(sword, new RelicData(d.rarity(), d.level(), 0, d.traits(), d.offers(), CURSE_SLUGGISH.id, "", d.stats(), 0));
        EquipmentSlot hand = EquipmentSlot.MAINHAND, chest = EquipmentSlot.CHEST;
        // The damage bonus is proportional to 1 + base. With an iron sword's +5 modifier, that is
        // 6 times (0.10 plus the heavy blade value).
        double base = sum(sword.get(DataComponents.ATTRIBUTE_MODIFIERS), Attributes.ATTACK_DAMAGE, hand);
        assertEquals((1 + base) * (0.10 + HEAVY_BLADE.v(0, 2)), added(sword, Attributes.ATTACK_DAMAGE, hand), 1e-9);
        assertEquals(-HEAVY_BLADE.m(0, 2) - CURSE_SLUGGISH.m(0, 1), added(sword, Attributes.ATTACK_SPEED, hand), 1e-9);
        assertEquals(0.5, added(sword, Attributes.ATTACK_KNOCKBACK, hand), 1e-9);
        assertEquals(LUCKY.v(0, 1), added(sword, Attributes.LUCK, hand), 1e-9);
        // Stat modifiers are bound to the item's own slot, so the sword adds no luck when queried
        // for the chest.
        assertEquals(0, added(sword, Attributes.LUCK, chest));
        ItemStack plate = relic(Items.DIAMOND_CHESTPLATE, Rarity.RARE, "colossus", 1, "thorns_trait", 1, "feather", 2);
        // The diamond chestplate's 8 armour times the same 0.10 gives 0.8, minus the thorns
        // trait's m value.
        assertEquals(8 * 0.10 - THORNS.m(0, 1), added(plate, Attributes.ARMOR, chest), 1e-9);
        assertEquals(COLOSSUS.v(0, 1), added(plate, Attributes.MAX_HEALTH, chest), 1e-9);
        assertEquals(-FEATHER.m(0, 2), added(plate, Attributes.KNOCKBACK_RESISTANCE, chest), 1e-9);
    }

    @Test
    void outgoingSwingReshapedFlooredAndMarked() {
        z.getAttribute(Attributes.ARMOR).setBaseValue(10);
        // The zombie now has 10 armour. The undead bane and critical terms scale the full 10
        // damage, and ruin adds its value times 10 times 0.4 on top.
        assertEquals(10 * (1 + BANE_UNDEAD.v(0, 2) - CRITICAL.m(0, 1)) + 10 * RUIN.v(0, 1) * 0.4,
                hit(z, "bane_undead", 2, "critical", 1, "ruin", 1), 1e-4);
        // It is daytime, the zombie is alone at full health and matches none of these banes, so
        // none of the situational bonuses apply. The swing is expected to land on 1.0.
        assertEquals(1.0, hit(z, "bane_end", 1, "bane_nether", 1, "bane_beast", 1, "bane_arthropod", 1,
                "bane_illager", 1, "executioner", 1, "cleave", 1, "night_hunter", 1, "critical", 1), 1e-4);
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, "hunter_mark", 1));
        // A damaging hit from the hunter_mark sword marks the zombie, so a later non-swing magic
        // hit on it is raised.
        post(new LivingDamageEvent.Post(z, swing(), 1));
        assertEquals(10 * (1 + HUNTER_MARK.v(0, 1)), in(z, ds.magic(), 10), 1e-4);
    }

    @Test
    void playerDefenceCutsDamageAndEarnsXp() {
        ItemStack plate = relic(Items.DIAMOND_CHESTPLATE, Rarity.MYTHIC, "glacier", 1, "fireproof", 2, "feather", 1, "rampart", 1);
        ItemStack shield = relic(Items.SHIELD, Rarity.COMMON);
        player.setItemSlot(EquipmentSlot.CHEST, plate);
        player.setItemSlot(EquipmentSlot.OFFHAND, shield);
        player.usedHand = InteractionHand.OFF_HAND;
        // With the off hand in use holding a relic shield, freeze damage against this plate is
        // cancelled outright.
        assertTrue(post(new LivingIncomingDamageEvent(player, ds.freeze(), 4)).isCanceled());
        float fire = in(player, ds.onFire(), 10), fall = in(player, ds.fall(), 10);
        assertEquals(10 * (1 - FIREPROOF.v(0, 2)), fire, 1e-4);
        assertEquals(10 * (1 - FEATHER.v(0, 1)), fall, 1e-4);
        // At 5 health out of 20, the rampart reduction applies to an ordinary mob attack.
        player.setHealth(5);
        float low = in(player, ds.mobAttack(z), 10);
        assertEquals(10 * (1 - RAMPART.v(0, 1)), low, 1e-4);
        // Defence XP is only written on flush. The plate earns half the damage taken and the
        // shield 0.6 of it, each rounded; for example, 20 damage taken gives 10 and 12.
        Relics.flush(player);
        assertEquals(Math.round((fire + fall + low) * 0.5), Relics.get(plate).xp());
        assertEquals(Math.round((fire + fall + low) * 0.6), Relics.get(shield).xp());
    }

    @Test
    void onHitEffectsWithoutChainReaction() {
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, "lifesteal", 1, "frost", 1, "venom", 1, "cleave", 1));
        Zombie near = mob(new Zombie(level), 3);
        player.setHealth(10);
        post(new LivingDamageEvent.Post(z, swing(), 8));
        assertEquals(10 + 8 * LIFESTEAL.v(0, 1), player.getHealth(), 1e-4);
        // Effect durations are in ticks: the trait value times 20.
        assertEquals((int) (FROST.v(0, 1) * 20), z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertEquals((int) (VENOM.v(0, 1) * 20), z.getEffect(MobEffects.POISON).getDuration());
        assertEquals(20 - 8 * CLEAVE.v(0, 1), near.getHealth(), 1e-4);
        // The cleave splash on the zombie at x=3 deals 8 times the cleave value but does not pass
        // on frost, so on-hit effects do not chain.
        assertFalse(near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        player.setItemSlot(EquipmentSlot.CHEST, relic(Items.IRON_CHESTPLATE, Rarity.COMMON, "thorns_trait", 1));
        // A zero-damage hit reflects no thorns damage.
        post(new LivingDamageEvent.Post(player, ds.mobAttack(z), 0));
        assertEquals(20, z.getHealth());
        post(new LivingDamageEvent.Post(player, ds.mobAttack(z), 5));
        assertEquals(20 - 5 * THORNS.v(0, 1), z.getHealth(), 1e-4);
    }

    @Test
    void criticalForcesCritThatFeedsJudgement() {
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, "critical", 20, "judgement", 1));
        for (int i = 0; i < 4; i++) mob(new Zombie(level), 3 + i);
        // Critical at level 20 turns a non-critical event into a critical hit. The next damage
        // post then fires judgement at the extra zombies at x=3 to 6, and exactly as many are hurt
        // as the judgement value says.
        assertTrue(post(new CriticalHitEvent(player, z, false)).isCriticalHit());
        post(new LivingDamageEvent.Post(z, swing(), 1));
        assertEquals((int) JUDGEMENT.v(0, 1), level.getEntitiesOfClass(Zombie.class, z.getBoundingBox().inflate(9),
                e -> e.getHealth() < 20).size());
    }

    @Test
    void onlyOwnSwingOrRelicArrowCarriesWeaponTraits() {
        assertEquals(10 * (1 + BANE_UNDEAD.v(0, 1)), hit(z, "bane_undead", 1), 1e-4);
        // Trait bonuses need the player's own swing against another entity. A zombie hitting the
        // target, or the player's swing landing on the player, stays at 10.
        assertEquals(10, in(z, ds.mobAttack(mob(new Zombie(level), 5)), 10));
        assertEquals(10, in(player, swing(), 10));
        ItemStack bow = hold(relic(Items.BOW, Rarity.EPIC, "bane_undead", 1));
        Arrow a = mob(new Arrow(level, player, new ItemStack(Items.ARROW), bow), 0);
        // An arrow keeps the bow it was fired from. The relic bow's traits and its Epic stat bonus
        // both apply, while an arrow from a plain bow adds nothing.
        assertEquals(10 * (1 + Rarity.EPIC.statBonus + BANE_UNDEAD.v(0, 1)), in(z, ds.arrow(a, player), 10), 1e-4);
        Arrow plain = mob(new Arrow(level, player, new ItemStack(Items.ARROW), hold(new ItemStack(Items.BOW))), 0);
        assertEquals(10, in(z, ds.arrow(plain, player), 10));
    }

    @Test
    void multiplierCapsAndThresholds() {
        player.setHealth(1);
        // Berserker at level 10 and 1 health stops at double damage.
        assertEquals(20, hit(z, "berserker", 10), 1e-4);
        player.setHealth(20);
        // The ender dragon at x=30 takes 1.5 times damage from giant_slayer, while a plain zombie
        // takes no bonus.
        assertEquals(15, hit(mob(new EnderDragon(level), 30), "giant_slayer", 1), 1e-4);
        assertEquals(10, hit(z, "giant_slayer", 1), 1e-4);
        // Just below the executioner threshold the bonus applies. It uses the v value at index 1,
        // and at half health nothing is added.
        z.setHealth(20 * (float) EXECUTIONER.v(0, 1) - 0.5F);
        assertEquals(10 * (1 + EXECUTIONER.v(1, 1)), hit(z, "executioner", 1), 1e-4);
        z.setHealth(10);
        assertEquals(10, hit(z, "executioner", 1), 1e-4);
        // A lone target gives the duelist bonus. A second zombie at x=4 removes it, and a third at
        // x=-3 turns it into the m penalty.
        assertEquals(10 * (1 + DUELIST.v(0, 1)), hit(z, "duelist", 1), 1e-4);
        mob(new Zombie(level), 4);
        assertEquals(10, hit(z, "duelist", 1), 1e-4);
        mob(new Zombie(level), -3);
        assertEquals(10 * (1 - DUELIST.m(0, 1)), hit(z, "duelist", 1), 1e-4);
        ItemStack bow = hold(relic(Items.BOW, Rarity.COMMON, "sniper", 1));
        Arrow a = mob(new Arrow(level, player, new ItemStack(Items.ARROW), bow), 0);
        // The target stands at x=40, far from the arrow at the origin, so the sniper bonus
        // applies.
        assertEquals(10 * (1 + SNIPER.v(0, 1)), in(mob(new Zombie(level), 40), ds.arrow(a, player), 10), 1e-4);
    }

    @Test
    void defenceCapsAndBypass() {
        RelicConfig c = RelicConfig.get();
        int cap = c.armor_stack_cap;
        // The cap is lowered to 20 for the level-20 traits below and restored in finally, so that
        // other tests keep the configured value.
        c.armor_stack_cap = 20;
        try {
            // Bo's random source returns roll. The dodge succeeds at 0.17 and fails at 0.19, and
            // out-of-world damage is never dodged, even at 0.17.
            ServerPlayer bo = new ServerPlayer(server, level, "Bo") {
                @Override public RandomSource getRandom() { return () -> roll; }
            };
            bo.setItemSlot(EquipmentSlot.FEET, relic(Items.IRON_BOOTS, Rarity.COMMON, "dodge", 20, "fireproof", 20, "rampart", 20));
            roll = 0.17;
            assertTrue(post(new LivingIncomingDamageEvent(bo, ds.mobAttack(z), 10)).isCanceled());
            assertFalse(post(new LivingIncomingDamageEvent(bo, ds.fellOutOfWorld(), 10)).isCanceled());
            roll = 0.19;
            assertFalse(post(new LivingIncomingDamageEvent(bo, ds.mobAttack(z), 10)).isCanceled());
            // Fireproof at level 20 is held to a 90 percent cut, leaving 1 of 10.
            assertEquals(1, in(bo, ds.onFire(), 10), 1e-4);
            bo.setHealth(6);
            // Rampart does nothing at 6 health and cuts damage to 4 at 5 health. Fire at 5 health
            // gets both cuts multiplied together: 10 × 0.1 × 0.4 = 0.4.
            assertEquals(10, in(bo, ds.mobAttack(z), 10), 1e-4);
            bo.setHealth(5);
            assertEquals(4, in(bo, ds.mobAttack(z), 10), 1e-4);
            assertEquals(0.4f, in(bo, ds.onFire(), 10), 1e-4);
        } finally {
            c.armor_stack_cap = cap;
        }
    }

    @Test
    void judgementNeedsFreshCritAndRespectsCooldown() {
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, "judgement", 1));
        post(new CriticalHitEvent(player, z, true));
        // A crit that is two ticks old no longer counts, so the next hit triggers no judgement.
        ticks(2);
        post(new LivingDamageEvent.Post(z, swing(), 1));
        assertEquals(20, z.getHealth());
        post(new CriticalHitEvent(player, z, true));
        post(new LivingDamageEvent.Post(z, swing(), 1));
        // A fresh crit lets judgement take 6 off the zombie's health. A third hit straight after
        // is blocked by the cooldown.
        assertEquals(14, z.getHealth(), 1e-4);
        post(new LivingDamageEvent.Post(z, swing(), 1));
        assertEquals(14, z.getHealth(), 1e-4);
    }

    @Test
    void meleeOnlyOnHitsAndBloodBladeGuard() {
        Zombie near = mob(new Zombie(level), 3);
        ItemStack bow = hold(relic(Items.BOW, Rarity.COMMON, "cleave", 1, "echo_strike", 1));
        Arrow a = mob(new Arrow(level, player, new ItemStack(Items.ARROW), bow), 0);
        // Five arrow hits from a bow with cleave and echo_strike never trigger either trait. A
        // post does not lower health by itself, so 20 means no extra damage was dealt.
        for (int i = 0; i < 5; i++) post(new LivingDamageEvent.Post(z, ds.arrow(a, player), 8));
        assertEquals(20, near.getHealth());
        assertEquals(20, z.getHealth());
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, "echo_strike", 1));
        // On a sword, echo_strike stays quiet for four hits and fires on the fifth.
        for (int i = 0; i < 4; i++) post(new LivingDamageEvent.Post(z, swing(), 10));
        assertEquals(20, z.getHealth());
        post(new LivingDamageEvent.Post(z, swing(), 10));
        assertEquals(20 - 10 * ECHO_STRIKE.v(0, 1), z.getHealth(), 1e-4);
        hold(relic(Items.IRON_SWORD, Rarity.COMMON, "blood_blade", 1));
        float cost = (float) BLOOD_BLADE.m(0, 1);
        // Blood blade takes its cost only when health exceeds cost + 1. At exactly cost + 1
        // nothing is paid, and at cost + 2 paying leaves 2.
        player.setHealth(cost + 1);
        post(new LivingDamageEvent.Post(z, swing(), 8));
        assertEquals(cost + 1, player.getHealth(), 1e-4);
        player.setHealth(cost + 2);
        post(new LivingDamageEvent.Post(z, swing(), 8));
        assertEquals(2, player.getHealth(), 1e-4);
    }
}
