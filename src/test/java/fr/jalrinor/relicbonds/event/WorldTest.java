/*
 * Exercises the mod's in-world behaviour against the shared server, level and player from
 * HostBase: tool traits on block breaking, bow traits on arrows, mob rank rolls and their sync to
 * the client, loot rarity and chest extras, item wear, and suppression while the gate mod's lock
 * is on. Most tests post events or drive the game mode directly, then assert on blocks, inventory
 * counts or relic data. Config fields, day time, difficulty, luck and the lock flag are shared
 * static state, so each test that changes them restores them in a finally block. Random rolls are
 * pinned with lowThenHigh.
 */
package fr.jalrinor.relicbonds.event;

import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.forgottengates.LockState;
import fr.jalrinor.relicbonds.*;
import fr.jalrinor.relicbonds.MobRanks.Rank;
import fr.jalrinor.relicbonds.client.ClientHooks;
import fr.jalrinor.relicbonds.trait.Traits;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class WorldTest extends HostBase {
    /** Only the second draw is high (0.99): with a low and a high weight, only a reroll reaches the high one. */
    static RandomSource lowThenHigh() {
        // A one-element array lets the lambda advance its counter; the first draw and every draw
        // from the third on give 0.0. Each call builds a fresh counter, so each mob or loot roll
        // starts again from draw one.
        int[] n = {0};
        return () -> n[0]++ == 1 ? 0.99 : 0.0;
    }

    /**
     * Counts the item across all slots of the shared player's inventory.
     */
    static int count(Item item) {
        return player.getInventory().countItem(item);
    }

    @Test
    void job14ExcavationBreaksSmeltsAndCollectsAnOreSquare() {
        // Registers raw iron to iron ingot so the smelting trait has a recipe for the ore drops.
        server.getRecipeManager().add(new RecipeHolder<>(ResourceLocation.parse("test:iron"),
                new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT))));
        player.getInventory().setItem(0, relic(Items.IRON_PICKAXE, Rarity.EPIC, "excavation", 1, "smelting", 1, "magnet", 1));
        player.getInventory().selected = 0;
        // Standing over the centre at y 61 with pitch 90 looks straight down at the 3x3 ore layer
        // filled at y 60.
        player.setPos(0.5, 61, 0.5);
        player.xRot = 90;
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-1, 60, -1), new BlockPos(1, 60, 1)))
            level.setBlock(p, Blocks.IRON_ORE.defaultBlockState(), 3);
        float speed = post(new PlayerEvent.BreakSpeed(player, 10f)).getNewSpeed();
        // Both traits slow mining by their level-1 fraction; if each were 0.1, the speed would be
        // 10 * (1 - 0.2) = 8.
        assertEquals(10 * (1 - Traits.EXCAVATION.m(0, 1) - Traits.SMELTING.m(0, 1)), speed, 1e-4);

        // Only the centre is broken. The corner check and the nine ingots show that the whole
        // square went, that every raw iron drop was smelted and that all of them reached the
        // inventory.
        player.gameMode.destroyBlock(new BlockPos(0, 60, 0));
        assertTrue(level.getBlockState(new BlockPos(1, 60, -1)).isAir());
        assertEquals(9, count(Items.IRON_INGOT));
        assertEquals(0, count(Items.RAW_IRON));
        ticks(100);
        RelicData d = Relics.get(player.getInventory().getItem(0));
        // Nine ores at 5 XP each give 45, read only after 100 ticks have run.
        assertEquals(9 * 5, d.xp());
        assertEquals(9, d.stat("ores"));
    }

    @Test
    void job14HarvesterReplantsTheBrokenCropOnceItIsGone() {
        player.getInventory().setItem(0, relic(Items.IRON_HOE, Rarity.RARE, "harvester", 1));
        player.getInventory().selected = 0;
        BlockPos crop = new BlockPos(20, 60, 20);
        // Farmland below gives the wheat valid ground.
        level.setBlock(crop.offset(0, -1, 0), Blocks.FARMLAND.defaultBlockState(), 3);
        // Age 7 is fully grown wheat.
        level.setBlock(crop, ((CropBlock) Blocks.WHEAT).getStateForAge(7), 3);
        player.gameMode.destroyBlock(crop);
        // The check runs after one server tick and expects fresh age-0 wheat at the same spot.
        server.tick();
        assertSame(Blocks.WHEAT, level.getBlockState(crop).getBlock());
        assertEquals(0, level.getBlockState(crop).getAge());
    }

    @Test
    void job15ArrowSnapshotSteersAndPullsOnImpact() {
        ItemStack bow = relic(Items.BOW, Rarity.RARE, "homing", 1, "black_hole", 1);
        player.getInventory().setItem(0, bow);
        player.getInventory().selected = 0;
        Zombie z = new Zombie(level);
        // The zombie sits at x 2, slightly below and ahead of an arrow that starts moving straight
        // along +z.
        z.setPos(2, 98.5, 4);
        level.addFreshEntity(z);
        // Built with the relic bow as its weapon, so once the bow leaves the inventory, homing and
        // black hole can only come from the arrow itself.
        Arrow a = new Arrow(level, player, new ItemStack(Items.ARROW), bow);
        a.setPos(0, 100, 0);
        a.setDeltaMovement(0, 0, 1);
        level.addFreshEntity(a);
        player.getInventory().setItem(0, ItemStack.EMPTY); // only the snapshot can steer now
        server.tick();
        // Positive x velocity after one tick means the arrow turned toward the zombie's side.
        assertTrue(a.getDeltaMovement().x > 0);
        post(new ProjectileImpactEvent(a, new EntityHitResult(z, a.position())));
        // The impact pull must send the zombie toward -x and upward, and set hurtMarked.
        assertTrue(z.getDeltaMovement().x < 0 && z.getDeltaMovement().y > 0 && z.hurtMarked);
    }

    @Test
    void job16MobRankRolledOnceAndSentToClient() throws Exception {
        // Only the fifth rank weight is nonzero, so every roll gives ELITE. The exclusion entry is
        // written in mixed case, and the skeleton check below expects it to apply anyway.
        Files.writeString(RelicConfig.path(), "{\"rank_weights\":[0,0,0,0,1,0],\"excluded_mobs\":[\"Minecraft:Skeleton\"]}");
        RelicConfig.load();
        try {
            Zombie z = new Zombie(level);
            level.addFreshEntity(z);
            // A fresh, unranked zombie supplies the base max health that ELITE scales.
            double max = new Zombie(level).getMaxHealth() * Rank.ELITE.health;
            assertEquals(Rank.ELITE, MobRanks.of(z));
            assertEquals(max, z.getHealth(), 1e-4);
            // Switching to the last rank and posting a second join must change nothing: the rank
            // is rolled once and max health is not multiplied again.
            RelicConfig.get().rank_weights = new double[]{0, 0, 0, 0, 0, 1};
            post(new EntityJoinLevelEvent(z, level));
            assertEquals(Rank.ELITE, MobRanks.of(z));
            assertEquals(max, z.getMaxHealth(), 1e-4);
            Skeleton s = new Skeleton(level);
            level.addFreshEntity(s);
            assertFalse(s.getPersistentData().contains(MobRanks.TAG));

            // Tracking the zombie must deliver its rank, which after one tick shows up in
            // ClientHooks.RANKS under the entity id, as the rank ordinal.
            post(new PlayerEvent.StartTracking(player, z));
            ticks(1);
            assertEquals(Rank.ELITE.ordinal(), ClientHooks.RANKS.get(z.getId()));
        } finally {
            // Reloads the config with the file gone, so later tests do not see these weights.
            Files.delete(RelicConfig.path());
            RelicConfig.load();
        }
    }

    /**
     * Spawns a hostile zombie or a passive cow at x on the z 0 line. Its rank roll uses a fresh
     * lowThenHigh source, and the method returns the rank it got on joining.
     */
    Rank rolled(boolean enemy, double x) {
        RandomSource r = lowThenHigh();
        Mob m = enemy ? new Zombie(level) { @Override public RandomSource getRandom() { return r; } }
                : new Cow(level) { @Override public RandomSource getRandom() { return r; } };
        m.setPos(x, 64, 0);
        level.addFreshEntity(m);
        return MobRanks.of(m);
    }

    @Test
    void rankRerollsComeFromHardDistanceAndDayButNotForPassives() {
        RelicConfig c = RelicConfig.get();
        double[] w = c.rank_weights;
        int cap = c.rank_max_rerolls;
        long time = level.getDayTime();
        // Weights sit on the first, second and last ranks. Per the assertions, draw 0.0 gives
        // WEAKENED and the 0.99 reroll gives LEGENDARY.
        c.rank_weights = new double[]{1, 1, 0, 0, 0, 1};
        try {
            level.setDayTime(0);
            // Day 0, the origin and normal difficulty give no reroll.
            assertEquals(Rank.WEAKENED, rolled(true, 0));
            // One distance step from the origin earns a reroll, and so does reaching day
            // rank_day_step at 24000 ticks per day.
            assertEquals(Rank.LEGENDARY, rolled(true, c.rank_distance_step));
            level.setDayTime(c.rank_day_step * 24000L);
            assertEquals(Rank.LEGENDARY, rolled(true, 0));
            level.setDayTime(0);
            // Hard difficulty earns a reroll for the zombie but not for the passive cow.
            level.setDifficulty(Difficulty.HARD);
            assertEquals(Rank.LEGENDARY, rolled(true, 0));
            assertEquals(Rank.WEAKENED, rolled(false, 0));
            // With the reroll cap at 0, even hard difficulty stays on the first draw.
            c.rank_max_rerolls = 0;
            assertEquals(Rank.WEAKENED, rolled(true, 0));
        } finally {
            c.rank_weights = w;
            c.rank_max_rerolls = cap;
            level.setDifficulty(Difficulty.NORMAL);
            level.setDayTime(time);
        }
    }

    /**
     * Runs the loot modifiers on a single iron sword, as if the given table had produced it, with
     * a fresh lowThenHigh random.
     */
    static ObjectArrayList<ItemStack> loot(String table) {
        LootContext ctx = new LootContext(ResourceLocation.parse(table), lowThenHigh(), level);
        // Chest tables get the player as the opening entity; other tables get it as the last
        // player to deal damage.
        if (table.contains("chests/")) ctx.withParam(LootContextParams.THIS_ENTITY, player);
        else ctx.withParam(LootContextParams.LAST_DAMAGE_PLAYER, player);
        return LootModifierManager.apply(new ObjectArrayList<>(List.of(new ItemStack(Items.IRON_SWORD))), ctx);
    }

    @Test
    void job19LootRarityUsesTableAndLuckRerollsAndStructureChestsGainExtras() {
        RelicConfig c = RelicConfig.get();
        double[] lw = c.rarity_weights_loot, ow = c.rarity_weights_other;
        // Both weight tables allow only two rarities. Per the assertions, draw 0.0 gives COMMON
        // and the 0.99 draw gives MYTHIC.
        c.rarity_weights_loot = c.rarity_weights_other = new double[]{0, 0, 1, 0, 0, 0, 0, 1};
        try {
            ObjectArrayList<ItemStack> chest = loot("minecraft:chests/ancient_city");
            assertEquals(Rarity.MYTHIC, Relics.get(chest.get(0)).rarityEnum());
            // After the sword, the ancient city chest gains a memory shard, a bond fragment and a
            // bond forge item, in that order.
            assertEquals(List.of(RelicBonds.MEMORY_SHARD.get(), RelicBonds.BOND_FRAGMENT.get(), RelicBonds.BOND_FORGE_ITEM.get()),
                    chest.subList(1, chest.size()).stream().map(ItemStack::getItem).toList());
            ObjectArrayList<ItemStack> drop = loot("minecraft:entities/zombie");
            // A zombie drop at luck 0 stays a single COMMON relic with no extras.
            assertEquals(1, drop.size());
            assertEquals(Rarity.COMMON, Relics.get(drop.get(0)).rarityEnum());
            // One point of luck gives the zombie drop a reroll that reaches MYTHIC.
            player.getAttribute(Attributes.LUCK).setBaseValue(1);
            assertEquals(Rarity.MYTHIC, Relics.get(loot("minecraft:entities/zombie").get(0)).rarityEnum());
        } finally {
            c.rarity_weights_loot = lw;
            c.rarity_weights_other = ow;
            player.getAttribute(Attributes.LUCK).setBaseValue(0);
        }
    }

    @Test
    void job20WearFollowsRarityAndTraits() {
        assertEquals(3, Durability.adjust(new ItemStack(Items.IRON_SWORD), 3));
        assertEquals(0, Durability.adjust(relic(Items.IRON_SWORD, Rarity.CURSED), 0));
        // Cursed wear is scaled by the wear factor and truncated to an int.
        assertEquals((int) (4 * Rarity.CURSED.wear), Durability.adjust(relic(Items.IRON_SWORD, Rarity.CURSED), 4));
        assertEquals((int) (3 * (1 + Traits.GREED.m(0, 1))), Durability.adjust(relic(Items.IRON_SWORD, Rarity.COMMON, "greed", 1), 3));
        // Finds the lowest steady_hand level whose value reaches 1; at that level even cursed wear
        // drops to 0.
        int sh = 1;
        while (Traits.STEADY_HAND.v(0, sh) < 1) sh++;
        assertEquals(0, Durability.adjust(relic(Items.IRON_PICKAXE, Rarity.CURSED, "steady_hand", sh), 5));
        ItemStack s = relic(Items.IRON_SWORD, Rarity.COMMON, "indestructible", 1);
        // With 3 durability left, 5 wear is cut to 2 so that one point remains; with 1 left, the
        // wear becomes 0.
        s.setDamageValue(s.getMaxDamage() - 3);
        assertEquals(2, Durability.adjust(s, 5));
        s.setDamageValue(s.getMaxDamage() - 1);
        assertEquals(0, Durability.adjust(s, 5));
    }

    @Test
    void job26SealedPlayerGetsNoBirthAndUntouchedLoot() {
        LockState.locked = true;
        try {
            assertFalse(Gate.sealed(player)); // the optional mod is not loaded yet
            // The mod id stays in the ModList for later tests; the finally block undoes only the
            // lock.
            ModList.get().add("forgotten_gates");
            assertTrue(Gate.sealed(player));
            ItemStack sword = new ItemStack(Items.IRON_SWORD);
            // While sealed, crafting gives no relic data, and chest loot comes back as the bare
            // sword alone.
            post(new PlayerEvent.ItemCraftedEvent(player, sword));
            assertNull(Relics.get(sword));
            ObjectArrayList<ItemStack> chest = loot("minecraft:chests/ancient_city");
            assertEquals(1, chest.size());
            assertNull(Relics.get(chest.get(0)));
        } finally {
            LockState.locked = false;
        }
        // Once unlocked, the player is no longer sealed, even with the mod listed.
        assertFalse(Gate.sealed(player));
    }
}
