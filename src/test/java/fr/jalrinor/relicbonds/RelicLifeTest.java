/*
 * Tests a relic's life on the running host. It covers which items become relics, how fishing XP is
 * gained and announced, how a trait choice and a reroll apply, how RelicData encodes and merges,
 * which traits are offered, and how rarity is rolled. Tests change fields of the shared config C
 * and put each one back in finally, so later tests see the loaded values. clear empties the
 * inventory and resets the selected slot and game mode before each test. Server-side work happens
 * only when ticks advance the host.
 */
package fr.jalrinor.relicbonds;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import fr.jalrinor.relicbonds.client.RelicHud;
import fr.jalrinor.relicbonds.net.ChooseTraitPayload;
import fr.jalrinor.relicbonds.trait.Traits;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RelicLifeTest extends HostBase {
    /**
     * The config loaded by HostBase; tests change its public fields in place.
     */
    static final RelicConfig C = RelicConfig.get();

    @BeforeEach
    void clear() {
        // Empties slots 0 to 40.
        for (int i = 0; i < 41; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        player.getInventory().selected = 0;
        player.setCreative(false);
    }

    /** Disables every trait but the given ones; returns the previous set. */
    static Set<String> only(String... ids) {
        Set<String> old = C.disabledTraits;
        // Every trait id not in ids becomes disabled, so offers can come only from ids.
        C.disabledTraits = Traits.all().stream().map(t -> t.id).filter(id -> !List.of(ids).contains(id)).collect(Collectors.toSet());
        return old;
    }

    static void choose(int slot, int choice) {
        // Sends a choice for an inventory slot, and one tick lets the server apply it. Below, -1
        // is a reroll and 3 and -2 are out of range.
        PacketDistributor.sendToServer(new ChooseTraitPayload(slot, choice));
        ticks(1);
    }

    @Test
    void craftedAndSweptItemsBecomeRelics() {
        double[] craft = C.rarity_weights_craft, other = C.rarity_weights_other;
        // The craft table puts all weight on index 0, cursed, and the other table on index 4,
        // rare, so both results are fixed.
        C.rarity_weights_craft = new double[]{1, 0, 0, 0, 0, 0, 0, 0};
        C.rarity_weights_other = new double[]{0, 0, 0, 0, 1, 0, 0, 0};
        // The hoe is excluded by config and the axe by the NOT_RELIC tag, which takes effect once
        // TagsUpdatedEvent is posted.
        C.excludedItems = Set.of("minecraft:iron_hoe");
        Items.IRON_AXE.tags.add(Kind.NOT_RELIC);
        post(new TagsUpdatedEvent());
        try {
            ItemStack sword = new ItemStack(Items.IRON_SWORD);
            post(new PlayerEvent.ItemCraftedEvent(player, sword));
            assertEquals(Rarity.CURSED, Relics.get(sword).rarityEnum());
            assertTrue(Traits.CURSES.contains(Relics.get(sword).curse()));
            ItemStack[] items = {new ItemStack(Items.IRON_PICKAXE), new ItemStack(Items.STONE), new ItemStack(Items.IRON_AXE), new ItemStack(Items.IRON_HOE)};
            for (int i = 0; i < items.length; i++) player.getInventory().setItem(i, items[i]);
            // Runs up to the next multiple of 20 server ticks, when the inventory sweep happens.
            // At tick 33 this is 20 - 13 = 7 ticks.
            ticks(20 - server.getTickCount() % 20);
            assertEquals(Rarity.RARE, Relics.get(items[0]).rarityEnum());
            assertEquals("", Relics.get(items[0]).curse());
            // Stone, the tagged axe and the excluded hoe stay plain items.
            for (int i = 1; i < items.length; i++) assertNull(Relics.get(items[i]), items[i].toString());
        } finally {
            C.rarity_weights_craft = craft;
            C.rarity_weights_other = other;
            C.excludedItems = Set.of();
            Items.IRON_AXE.tags.remove(Kind.NOT_RELIC);
            post(new TagsUpdatedEvent());
        }
    }

    @Test
    void fishingXpFlushesAndStartsTheRitual() {
        double mult = C.xp_multiplier;
        C.xp_multiplier = 2;
        try {
            // relic gives a relic with one trait level 1, so this is the XP it needs for its next
            // level; the rod is set one point short of it.
            int need = Relics.xpNeeded(1);
            ItemStack rod = relic(Items.FISHING_ROD, Rarity.COMMON, "quick_learner", 1);
            Relics.set(rod, Relics.get(rod).withXp(need - 1));
            player.getInventory().setItem(0, rod);
            post(new ItemFishedEvent(player, List.of()));
            level.particles.clear();
            RelicHud.clear();
            // Fishing XP is held until the tick sweep at the next multiple of 100 server ticks.
            ticks(100 - server.getTickCount() % 100);
            RelicData d = Relics.get(rod);
            // The gain is 6 times the multiplier 2 times (1 plus quick_learner's level-1 value),
            // rounded. A value of 0.25 would give round(15) = 15.
            assertEquals(need - 1 + Math.round(6 * 2 * (1 + Traits.QUICK_LEARNER.v(0, 1))), d.xp());
            assertEquals(Map.of("fish", 1, "events", 1), d.stats());
            // Crossing the threshold draws three offers, the client announces it, and the first
            // particle spawned is END_ROD.
            assertEquals(3, d.offers().size());
            assertTrue(RelicHud.announcing());
            assertEquals(ParticleTypes.END_ROD, level.particles.get(0).type());
        } finally {
            C.xp_multiplier = mult;
        }
    }

    @Test
    void choosingATraitBindsChainsAndRerollsCostShards() {
        // Only reaper stays enabled, so every offer after the choice can only be reaper.
        Set<String> off = only("reaper");
        try {
            ItemStack sword = relic(Items.IRON_SWORD, Rarity.RARE);
            // XP for levels 0 and 1 together, so after the choice at level 0 exactly xpNeeded(1)
            // is left.
            RelicData start = Relics.get(sword).withXp(Relics.xpNeeded(0) + Relics.xpNeeded(1))
                    .withOffers(List.of("faithful", "lifesteal", "reaper"));
            Relics.set(sword, start);
            player.getInventory().setItem(0, sword);
            // A reroll with no shards, choices 3 and -2, and slot 41 each leave the data
            // unchanged, as the next assert shows.
            choose(0, -1);
            choose(0, 3);
            choose(0, -2);
            choose(41, 0);
            assertEquals(start, Relics.get(sword));
            // Choice 0 takes faithful, raises the level to 1, binds the relic to the chooser,
            // keeps the extra XP, and draws the next offers.
            choose(0, 0);
            RelicData d = Relics.get(sword);
            assertEquals(1, d.level());
            assertEquals(1, d.traitLevel("faithful"));
            assertEquals(player.getUUID().toString(), d.owner());
            assertEquals(Relics.xpNeeded(1), d.xp());
            assertEquals(List.of("reaper"), d.offers());
            Relics.set(sword, d.withOffers(List.of("lifesteal")));
            // Exactly reroll_cost shards pay for one reroll and empty the slot.
            player.getInventory().setItem(1, new ItemStack(RelicBonds.MEMORY_SHARD.get(), C.reroll_cost));
            choose(0, -1);
            assertEquals(List.of("reaper"), Relics.get(sword).offers());
            assertTrue(player.getInventory().getItem(1).isEmpty());
            Relics.set(sword, d.withOffers(List.of("lifesteal")));
            // In creative the reroll works with the shard slot already empty.
            player.setCreative(true);
            choose(0, -1);
            assertEquals(List.of("reaper"), Relics.get(sword).offers());
        } finally {
            C.disabledTraits = off;
        }
    }

    @Test
    void relicDataCodecsStatsAndChoice() {
        // Kills at MAX_VALUE - 5 would overflow if 10 were added. The withStats assert shows the
        // sum is capped at MAX_VALUE and new keys such as hits are added.
        RelicData d = new RelicData(5, 2, 40, Map.of("lifesteal", 2), List.of("reaper"), "curse_noisy", "me",
                Map.of("kills", Integer.MAX_VALUE - 5), 3);
        assertEquals(d, RelicData.CODEC.parse(RelicData.CODEC.encodeStart(d).getOrThrow()).getOrThrow());
        // JSON with only rarity decodes to a fresh relic; JSON without rarity fails to decode.
        assertEquals(RelicData.fresh(Rarity.RARE, "", 0), RelicData.CODEC.parse(JsonParser.parseString("{\"rarity\": 4}")).getOrThrow());
        assertTrue(RelicData.CODEC.parse(JsonParser.parseString("{\"level\": 1}")).isError());
        ByteBuf buf = Unpooled.buffer();
        RelicData.STREAM_CODEC.encode(buf, d);
        assertEquals(d, RelicData.STREAM_CODEC.decode(buf));
        assertEquals(Map.of("kills", Integer.MAX_VALUE, "hits", 1), d.withStats(Map.of("kills", 10, "hits", 1)).stats());
        // The second argument is taken from xp and floored at 0, so 40 - 100 gives 0 and 40 - 15
        // gives 25. The chosen trait gains a level, or starts at 1 if new, and here the offers are
        // left empty.
        RelicData c = d.choose("lifesteal", 100);
        assertEquals(List.of(3, 0, 3, 0), List.of(c.level(), c.xp(), c.traitLevel("lifesteal"), c.offers().size()));
        RelicData n = d.choose("reaper", 15);
        assertEquals(List.of(25, 1, 2), List.of(n.xp(), n.traitLevel("reaper"), n.traitLevel("lifesteal")));
    }

    static Set<String> offers(Rarity r, int level, Map<String, Integer> traits) {
        // Builds data of that rarity and level with no offers, then draws with a random source
        // that always returns 0.3.
        RelicData d = new RelicData(r.ordinal(), level, 0, traits, List.of(), "", "", Map.of(), 0);
        return Set.copyOf(Relics.offers(new ItemStack(Items.IRON_SWORD), d, () -> 0.3));
    }

    @Test
    void offersHonourGroupsMaxLevelsUltimatesDisabledAndCurses() {
        // Limits the pool to six traits and weights curse_noisy at 50; even so, none of the
        // expected sets below contains it.
        Set<String> off = only("heavy_blade", "swift_blade", "lifesteal", "reaper", "godforged", "curse_noisy");
        C.trait_weights.put("curse_noisy", 50.0);
        try {
            Map<String, Integer> t = Map.of("heavy_blade", 1, "lifesteal", Traits.LIFESTEAL.maxLevel);
            // Lifesteal at its max level is never offered, while heavy_blade at level 1 still is.
            // Godforged appears for a legendary relic at level 5, not at level 4 or on a rare one.
            assertEquals(Set.of("heavy_blade", "reaper"), offers(Rarity.LEGENDARY, 4, t));
            assertEquals(Set.of("godforged", "heavy_blade", "reaper"), offers(Rarity.LEGENDARY, 5, t));
            assertEquals(Set.of("heavy_blade", "reaper"), offers(Rarity.RARE, 3, t));
            Set<String> fresh = offers(Rarity.RARE, 0, Map.of()); // one draw never holds both swing traits
            assertEquals(3, fresh.size());
            assertTrue(fresh.containsAll(Set.of("lifesteal", "reaper")));
        } finally {
            C.disabledTraits = off;
            C.trait_weights.remove("curse_noisy");
        }
    }

    @Test
    void rollClampsRerollsAndFallsBackToCommon() {
        double[] w = C.rarity_weights_loot;
        try {
            C.rarity_weights_loot = new double[]{1, 1, 1, 1, 1, 1, 1, 1};
            int[] n = {0};
            // Returns 0.0 on every call except the sixth, which returns 0.99; n counts the calls.
            RandomSource r = () -> ++n[0] == 6 ? 0.99 : 0.0;
            // With a bonus of 8 the roll asks the source six times and gives mythic. With -2 it
            // draws once, 0.0, and gives cursed.
            assertEquals(Rarity.MYTHIC, Relics.roll(Relics.Source.LOOT, 8, r));
            assertEquals(6, n[0]);
            n[0] = 0;
            assertEquals(Rarity.CURSED, Relics.roll(Relics.Source.LOOT, -2, r));
            assertEquals(1, n[0]);
            // When no weight is positive nothing can be picked, so the roll gives common.
            C.rarity_weights_loot = new double[]{-3, 0, 0, 0, 0, 0, 0, 0};
            assertEquals(Rarity.COMMON, Relics.roll(Relics.Source.LOOT, 0, r));
        } finally {
            C.rarity_weights_loot = w;
        }
    }
}
