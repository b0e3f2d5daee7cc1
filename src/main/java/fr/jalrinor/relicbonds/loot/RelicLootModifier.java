/*
 * Modifies every loot list it runs on. It adds up configured bonuses per loot table, leaves the
 * loot untouched for a sealed player, adds luck rerolls, and assigns relic data to each stack. For
 * chest tables it also appends random shards, bond fragments and forge items.
 */
package fr.jalrinor.relicbonds.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.jalrinor.relicbonds.Gate;
import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.RelicConfig;
import fr.jalrinor.relicbonds.Relics;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/** Assigns relic data to generated loot, adds memory shards to chests, and bond fragments /
 *  forges to some structure chests. */
public class RelicLootModifier extends LootModifier {

    /**
     * The codec carries only the conditions from the base class.
     */
    public static final MapCodec<RelicLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).apply(inst, RelicLootModifier::new));

    public RelicLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        String table = ctx.getQueriedLootTableId().toString();
        RandomSource rnd = ctx.getRandom();
        RelicConfig cfg = RelicConfig.get();
        // Tables are classified by substring of their id.
        boolean chest = table.contains("chests/");
        int bonus = 0;
        // Each config key found anywhere in the id adds its value. For example, keys "dungeon"=2
        // and "chests/"=1 on a chests/simple_dungeon table give a bonus of 3.
        for (Map.Entry<String, Integer> e : cfg.loot_bonus.entrySet()) {
            if (table.contains(e.getKey())) bonus += e.getValue();
        }
        // Relic Gate: loot for a sealed player is returned untouched.
        Player killer = null;
        // Uses THIS_ENTITY when it is a player, otherwise the last player to deal damage. The
        // killer can stay null.
        Entity attacker = ctx.getParamOrNull(LootContextParams.THIS_ENTITY);
        if (attacker instanceof Player pl) killer = pl;
        if (killer == null) killer = ctx.getParamOrNull(LootContextParams.LAST_DAMAGE_PLAYER);
        // Returns before any data is assigned or items are added.
        if (Gate.sealed(killer)) return loot;

        // The player's luck adds rerolls.
        bonus += Relics.luckRerolls(killer);

        int day = Relics.day(ctx.getLevel());
        // Chest items use source LOOT and everything else uses OTHER, with the same bonus and day.
        for (ItemStack s : loot)
            Relics.assign(s, chest ? Relics.Source.LOOT : Relics.Source.OTHER, bonus, rnd, day);

        if (chest) {
            // Rare common-kind drops.
            if (rnd.nextDouble() < 0.15) loot.add(new ItemStack(RelicBonds.MEMORY_SHARD.get(), 1 + rnd.nextInt(3)));
            boolean structure = table.contains("dungeon") || table.contains("ancient_city")
                    || table.contains("stronghold") || table.contains("mineshaft")
                    || table.contains("trial_chambers") || table.contains("bastion")
                    || table.contains("end_city") || table.contains("woodland_mansion")
                    || table.contains("nether_bridge");
            if (structure) {
                // Items appended here come after the assign loop, so they get no relic data in
                // this pass.
                if (rnd.nextDouble() < 0.06) loot.add(new ItemStack(RelicBonds.BOND_FRAGMENT.get()));
                // The config value is a percent. nextDouble()×100 falls in [0,100), so a value of
                // 5 gives 5%.
                if (rnd.nextDouble() * 100 < cfg.forge_in_chests_chance)
                    loot.add(new ItemStack(RelicBonds.BOND_FORGE_ITEM.get())); // discover the forge
            }
        }
        return loot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
