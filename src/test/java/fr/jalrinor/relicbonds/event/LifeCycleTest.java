/*
 * Tests relic handlers outside direct combat: revival, kill XP and stats, soulbound keeping,
 * drops, XP and healing changes, timed ticking effects, and stealth. clean empties the inventory,
 * restores full health and clears movement flags and exhaustion on the shared player. The helpers
 * build a cursed copy of a relic, stamp a mob rank, make players with a fixed random value, step
 * the server to the next multiple of a period, and post drop lists for inspection. Tests that move
 * the day time set it back.
 */
package fr.jalrinor.relicbonds.event;

import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.relicbonds.*;
import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.MobRanks.Rank;
import fr.jalrinor.relicbonds.trait.Traits;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.living.*;
import net.neoforged.neoforge.event.entity.player.*;
import org.junit.jupiter.api.*;

class LifeCycleTest extends HostBase {
    final DamageSource magic = level.damageSources().magic();

    @BeforeEach
    void clean() {
        for (int i = 0; i < 41; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        player.removeAllEffects();
        player.setHealth(player.getMaxHealth());
        player.sprinting = player.shiftKeyDown = player.underWater = false;
        player.onGround = true;
        player.exhaustion = 0;
    }

    static ItemStack wear(LivingEntity e, EquipmentSlot s, ItemStack st) {
        e.setItemSlot(s, st);
        return st;
    }

    /**
     * Replaces the data with a copy that carries the given curse id and keeps the rarity, level,
     * traits, offers and stats of the original.
     */
    static ItemStack cursed(ItemStack s, String curse) {
        RelicData d = Relics.get(s);
        Relics.set(s, new RelicData(d.rarity(), d.level(), 0, d.traits(), d.offers(), curse, "", d.stats(), 0));
        return s;
    }

    static <T extends LivingEntity> T rank(T e, Rank r) {
        // The rank is stored by its ordinal under MobRanks.TAG.
        e.getPersistentData().putInt(MobRanks.TAG, r.ordinal());
        return e;
    }

    /**
     * Every random roll of this player returns r, which makes the chance-based handlers
     * deterministic.
     */
    static ServerPlayer rolling(double r) {
        return new ServerPlayer(server, level, "Bob") {
            @Override public RandomSource getRandom() { return () -> r; }
        };
    }

    /**
     * Always advances at least one tick, then stops on the first tick count divisible by m.
     * Starting on a multiple therefore runs a whole period.
     */
    static void toTick(int m) {
        do ticks(1); while (server.getTickCount() % m != 0);
    }

    /**
     * Each stack becomes an item entity at the origin. The returned list is the one the event
     * handlers edit, so callers can count what was added or removed.
     */
    static List<ItemEntity> drops(LivingEntity dead, DamageSource src, ItemStack... loot) {
        List<ItemEntity> l = new ArrayList<>();
        for (ItemStack s : loot) l.add(new ItemEntity(level, 0, 0, 0, s));
        post(new LivingDropsEvent(dead, src, l));
        return l;
    }

    static int count(List<ItemEntity> l, Item it) {
        return l.stream().filter(d -> d.getItem().is(it)).mapToInt(d -> d.getItem().getCount()).sum();
    }

    /**
     * Counts loose item entities in the level, so a test can see what a death put into the world.
     */
    static long lying(Predicate<ItemStack> f) {
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && f.test(i.getItem())).count();
    }

    /**
     * Stacks without relic data count as not soulbound.
     */
    static boolean soul(ItemStack s) {
        RelicData d = Relics.get(s);
        return d != null && d.traitLevel("soulbound") > 0;
    }

    // job 10
    @Test
    void deathRevivesAndRelicKillPaysXp() {
        ServerPlayer bob = new ServerPlayer(server, level, "Bob");
        wear(bob, CHEST, relic(Items.IRON_CHESTPLATE, Rarity.MYTHIC, "phoenix", 1));
        // A lethal 100 magic damage is undone by phoenix, leaving full health.
        bob.hurt(magic, 100);
        assertTrue(bob.isAlive());
        assertEquals(bob.getMaxHealth(), bob.getHealth());

        wear(player, MAINHAND, relic(Items.IRON_SWORD, Rarity.COMMON));
        Zombie z = rank(new Zombie(level), Rank.LEGENDARY);
        post(new LivingDeathEvent(z, level.damageSources().playerAttack(player)));
        // Kill XP arrives at the next 100-tick boundary. It is 2 + max health / 4 times the rank
        // multiplier, so a 20-health zombie gives 7 × LEGENDARY.xp.
        toTick(100);
        RelicData d = Relics.get(player.getMainHandItem());
        assertEquals(Math.round((2 + z.getMaxHealth() / 4.0) * Rank.LEGENDARY.xp), d.xp());
        assertEquals(1, d.stat("kills"));
        assertEquals(1, d.stat("k_undead"));
    }

    @Test
    void phoenixOncePerDaySecondWindOnCooldownVoidNeverRevived() {
        ServerPlayer bob = new ServerPlayer(server, level, "Bob");
        wear(bob, CHEST, relic(Items.IRON_CHESTPLATE, Rarity.MYTHIC, "phoenix", 1, "second_wind", 1));
        // Void deaths are never revived. After that, phoenix revives to full health, second wind
        // revives to 4, and a third death goes through. One day, or 24000 ticks, later phoenix
        // works again.
        assertFalse(post(new LivingDeathEvent(bob, level.damageSources().fellOutOfWorld())).isCanceled());
        bob.setHealth(1);
        assertTrue(post(new LivingDeathEvent(bob, magic)).isCanceled());
        assertEquals(bob.getMaxHealth(), bob.getHealth());
        assertTrue(post(new LivingDeathEvent(bob, magic)).isCanceled());
        assertEquals(4, bob.getHealth());
        assertFalse(post(new LivingDeathEvent(bob, magic)).isCanceled());
        long t = level.getDayTime();
        level.setDayTime(t + 24000);
        assertTrue(post(new LivingDeathEvent(bob, magic)).isCanceled());
        level.setDayTime(t);
    }

    @Test
    void passiveNightCritKillScalesXpAndStats() {
        wear(player, MAINHAND, relic(Items.IRON_SWORD, Rarity.COMMON));
        Cow cow = rank(new Cow(level), Rank.LEGENDARY);
        player.setHealth(player.getMaxHealth() * 0.3F);
        long t = level.getDayTime();
        level.setDayTime(14000);
        post(new CriticalHitEvent(player, cow, true));
        post(new LivingDeathEvent(cow, level.damageSources().playerAttack(player)));
        level.setDayTime(t);
        toTick(100);
        RelicData d = Relics.get(player.getMainHandItem());
        // The cow is killed at night at 30 percent health after a crit. The passive multiplier
        // scales its XP: (2 + 10 / 4) × rank xp × multiplier.
        assertEquals(Math.round((2 + cow.getMaxHealth() / 4.0) * Rank.LEGENDARY.xp
                * RelicConfig.get().passive_reward_multiplier), d.xp());
        for (String k : List.of("k_animal", "night", "crits", "lowhp", "solo")) assertEquals(1, d.stat(k), k);
    }

    // job 11
    @Test
    void soulboundRelicKeptAndHandedBackOnRespawn() {
        ServerPlayer bob = new ServerPlayer(server, level, "Bob"), next = new ServerPlayer(server, level, "Bob");
        bob.getInventory().setItem(3, relic(Items.IRON_SWORD, Rarity.COMMON, "soulbound", 1));
        bob.getInventory().setItem(4, new ItemStack(Items.DIRT));
        long dirt = lying(s -> s.is(Items.DIRT)), souls = lying(LifeCycleTest::soul);
        bob.hurt(magic, 100);
        // On death the dirt drops into the world but the soulbound sword does not. A death clone
        // then hands the sword to slot 0.
        assertEquals(dirt + 1, lying(s -> s.is(Items.DIRT)));
        assertEquals(souls, lying(LifeCycleTest::soul));
        post(new PlayerEvent.Clone(next, bob, true));
        assertTrue(soul(next.getInventory().getItem(0)));
    }

    @Test
    void soulboundAddsUpWaitsForDeathCloneAndOverflowDrops() {
        ServerPlayer bob = new ServerPlayer(server, level, "Bob"), next = new ServerPlayer(server, level, "Bob");
        for (int i = 0; i < 2; i++) drops(bob, magic, relic(Items.IRON_SWORD, Rarity.COMMON, "soulbound", 1));
        // A clone that is not from a death hands back nothing, and the stored relics stay pending.
        post(new PlayerEvent.Clone(next, bob, false));
        assertTrue(next.getInventory().getItem(0).isEmpty());
        for (int i = 1; i < 36; i++) next.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
        long souls = lying(LifeCycleTest::soul);
        // Slots 1 to 35 are full, so one relic goes into slot 0 and the other is dropped. A later
        // clone finds nothing left to return.
        post(new PlayerEvent.Clone(next, bob, true));
        assertTrue(soul(next.getInventory().getItem(0)));
        assertEquals(souls + 1, lying(LifeCycleTest::soul));
        next.getInventory().setItem(0, ItemStack.EMPTY);
        post(new PlayerEvent.Clone(next, bob, true));
        assertTrue(next.getInventory().getItem(0).isEmpty());
    }

    @Test
    void killDropsFollowGreedRankPassivesCoresAndMagnet() {
        Item shard = RelicBonds.MEMORY_SHARD.get(), frag = RelicBonds.BOND_FRAGMENT.get();
        // low and high fix every random roll to 0 and 0.99 respectively.
        ServerPlayer low = rolling(0), high = rolling(0.99);
        wear(low, MAINHAND, relic(Items.IRON_SWORD, Rarity.MYTHIC, "greed", 1));
        List<ItemEntity> d = drops(rank(new Zombie(level), Rank.ELITE), level.damageSources().playerAttack(low),
                new ItemStack(Items.BONE));
        // An Elite kill with greed doubles the bone and adds one memory shard and one bond
        // fragment.
        assertEquals(List.of(2, 1, 1), List.of(count(d, Items.BONE), count(d, shard), count(d, frag)));

        wear(low, MAINHAND, relic(Items.IRON_SWORD, Rarity.COMMON));
        d = drops(rank(new Cow(level), Rank.WEAKENED), level.damageSources().playerAttack(low), new ItemStack(Items.BONE));
        // A Weakened cow adds nothing, while a Superior cow gets the same extras as the greedy
        // Elite kill.
        assertEquals(1, d.size());
        d = drops(rank(new Cow(level), Rank.SUPERIOR), level.damageSources().playerAttack(low), new ItemStack(Items.BONE));
        assertEquals(List.of(2, 1, 1), List.of(count(d, Items.BONE), count(d, shard), count(d, frag)));

        wear(high, MAINHAND, relic(Items.IRON_SWORD, Rarity.COMMON));
        // A Legendary kill at roll 0.99 still yields three shards and no fragment.
        d = drops(rank(new Zombie(level), Rank.LEGENDARY), level.damageSources().playerAttack(high));
        assertEquals(List.of(3, 0), List.of(count(d, shard), count(d, frag)));

        wear(high, MAINHAND, relic(Items.IRON_SWORD, Rarity.MYTHIC, "magnet", 1));
        d = drops(new WitherBoss(level), level.damageSources().playerAttack(high), new ItemStack(Items.BONE));
        // Magnet moves the drops into the inventory after the held sword in slot 0: the bone, then
        // the ancient core the Wither adds.
        assertTrue(d.isEmpty());
        assertTrue(high.getInventory().getItem(1).is(Items.BONE));
        assertTrue(high.getInventory().getItem(2).is(RelicBonds.ANCIENT_CORE.get()));
    }

    @Test
    void reaperRaisesXpOrbsAndBerserkerCutsHealing() {
        wear(player, MAINHAND, relic(Items.IRON_SWORD, Rarity.MYTHIC, "reaper", 1));
        Zombie z = new Zombie(level);
        assertEquals(Math.round(7 * (1 + Traits.REAPER.v(0, 1))),
                post(new LivingExperienceDropEvent(z, player, 7)).getDroppedExperience());
        // Reaper raises XP only when a player is the attacker. Healing is unchanged until a
        // berserker sword is held.
        assertEquals(7, post(new LivingExperienceDropEvent(z, null, 7)).getDroppedExperience());
        assertEquals(4f, post(new LivingHealEvent(player, 4)).getAmount());
        wear(player, MAINHAND, relic(Items.IRON_SWORD, Rarity.MYTHIC, "berserker", 1));
        assertEquals(4 * (1 - Traits.BERSERKER.m(0, 1)), post(new LivingHealEvent(player, 4)).getAmount(), 1e-6);
    }

    // job 12
    @Test
    void everySecondSelfRepairsAndRegenerates() {
        ItemStack pick = wear(player, MAINHAND, relic(Items.IRON_PICKAXE, Rarity.MYTHIC, "self_repair", 4));
        wear(player, CHEST, relic(Items.IRON_CHESTPLATE, Rarity.MYTHIC, "regeneration", 5));
        // Both traits share one period of at least 2 seconds. Aligning to a 20-tick boundary and
        // waiting that many seconds yields exactly one heal of 1 and one repaired point.
        int every = (int) Math.max(2, Traits.REGENERATION.v(0, 5));
        assertEquals(every, (int) Math.max(2, Traits.SELF_REPAIR.v(0, 4)));
        toTick(20);
        pick.setDamageValue(10);
        player.setHealth(10);
        ticks(20 * every);
        assertEquals(11, player.getHealth());
        assertEquals(9, pick.getDamageValue());
    }

    @Test
    void heartbeatArmourCursesAndLogoutFlushesAndForgets() {
        toTick(100);
        ItemStack head = wear(player, HEAD, relic(Items.IRON_HELMET, Rarity.MYTHIC, "abyssal", 1));
        wear(player, CHEST, relic(Items.IRON_CHESTPLATE, Rarity.MYTHIC, "bastion", 4));
        wear(player, LEGS, cursed(relic(Items.IRON_LEGGINGS, Rarity.CURSED), "curse_hungry"));
        wear(player, MAINHAND, cursed(relic(Items.IRON_SWORD, Rarity.MYTHIC, "blind_fury", 1), "curse_hungry"));
        player.underWater = player.sprinting = player.shiftKeyDown = true;
        player.setAirSupply(100);
        ticks(40);
        // Forty ticks of sprinting and sneaking give 2 of each stat, and the logout flushes them
        // to the helmet.
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        assertEquals(2, Relics.get(head).stat("sprint"));
        assertEquals(2, Relics.get(head).stat("sneak"));
        player.removeAllEffects();
        player.exhaustion = 0;
        int air = player.getAirSupply();
        toTick(20);
        // Abyssal adds its value times 20 to the air supply. Two curse_hungry items together add
        // twice their m value times 20 in exhaustion.
        assertEquals(air + Math.round(Traits.ABYSSAL.v(0, 1) * 20), player.getAirSupply());
        assertEquals(Traits.CURSE_HUNGRY.m(0, 1) * 20 * 2, player.exhaustion, 1e-5);
        assertTrue(player.hasEffect(MobEffects.DARKNESS));
        assertFalse(player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        // Resistance from bastion appears only after one more 20-tick step, with amplifier 1.
        toTick(20);
        assertEquals(1, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        toTick(100);
        // Counting goes on after logout, and the sprint stat reaches 5 by the next 100-tick
        // boundary.
        assertEquals(5, Relics.get(head).stat("sprint"));
    }

    @Test
    void prospectorMarksAtMost16OresWithinRange() {
        wear(player, MAINHAND, relic(Items.IRON_PICKAXE, Rarity.MYTHIC, "prospector", 1));
        int r = (int) Traits.PROSPECTOR.v(0, 1);
        BlockPos c = player.blockPosition(), out = c.offset(r + 1, 0, 0);
        level.setBlock(out, Blocks.IRON_ORE.defaultBlockState(), 3);
        // One ore sits just outside range at x = r + 1. Seventeen more fill a 9-wide row at z = r
        // over two heights, using i % 9 for x and i / 9 for y, and only 16 of them get a WAX_ON
        // particle sent to the player.
        for (int i = 0; i < 17; i++) level.setBlock(c.offset(-r + i % 9, i / 9, r), Blocks.IRON_ORE.defaultBlockState(), 3);
        toTick(40);
        level.particles.clear();
        ticks(40);
        assertEquals(16, level.particles.stream().filter(p -> p.only() == player && p.type() == ParticleTypes.WAX_ON).count());
        assertTrue(level.particles.stream().noneMatch(p -> p.x() == out.getX() + 0.5));
    }

    // job 13
    @Test
    void sensesShadowSilentStepAndWisdom() {
        wear(player, FEET, relic(Items.IRON_BOOTS, Rarity.MYTHIC, "shadow", 1, "silent_step", 4));
        wear(player, MAINHAND, relic(Items.IRON_SWORD, Rarity.MYTHIC, "wisdom", 1));
        // Shadow lowers visibility to 1 minus its value, silent step cancels step events, and
        // wisdom scales gained experience.
        assertEquals(1 - Traits.SHADOW.v(0, 1), post(new LivingEvent.LivingVisibilityEvent(player, 1)).getVisibilityModifier(), 1e-9);
        assertTrue(post(new VanillaGameEvent(player, GameEvent.STEP)).isCanceled());
        int xp = player.totalExperience;
        player.giveExperiencePoints(10);
        assertEquals(Math.round(10 * (1 + Traits.WISDOM.v(0, 1))), player.totalExperience - xp);
    }

    @Test
    void sensesCapsCursesOtherCausesAndLosses() {
        wear(player, FEET, relic(Items.IRON_BOOTS, Rarity.MYTHIC, "shadow", 6, "silent_step", 4, "godforged", 1));
        wear(player, HEAD, cursed(relic(Items.IRON_HELMET, Rarity.MYTHIC, "wisdom", 3), "curse_noisy"));
        wear(player, MAINHAND, cursed(relic(Items.IRON_SWORD, Rarity.MYTHIC, "wisdom", 1), "curse_noisy"));
        // Shadow at level 6 bottoms out at 0.4. The two noisy curses then raise that by twice
        // their m value.
        assertEquals(0.4 * (1 + Traits.CURSE_NOISY.m(0, 1) * 2),
                post(new LivingEvent.LivingVisibilityEvent(player, 1)).getVisibilityModifier(), 1e-9);
        assertTrue(post(new VanillaGameEvent(player, GameEvent.HIT_GROUND)).isCanceled());
        assertTrue(post(new VanillaGameEvent(player, GameEvent.SWIM)).isCanceled());
        assertFalse(post(new VanillaGameEvent(new Zombie(level), GameEvent.STEP)).isCanceled());
        // Wisdom on two items does not stack: only level 3 counts. Negative XP changes pass
        // through untouched.
        assertEquals(Math.round(10 * (1 + Traits.WISDOM.v(0, 3))), post(new PlayerXpEvent.XpChange(player, 10)).getAmount());
        assertEquals(-5, post(new PlayerXpEvent.XpChange(player, -5)).getAmount());
    }
}
