/*
 * Tests mod start and config loading. Setup writes a partial relic_bonds.json with xp_base and one
 * disabled trait, then loads the mod from that directory. The first test checks that these values
 * were read, that the file was rewritten with the missing keys, and that traits, the data
 * component, block, items, menu, creative tab, loot modifier codec and payload directions are
 * registered. The other tests rewrite the same file and reload, so they share cfg and the
 * RelicConfig singleton; each checks what broken, partial or out-of-range values turn into.
 */
package fr.jalrinor.relicbonds;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fr.jalrinor.relicbonds.loot.RelicLootModifier;
import fr.jalrinor.relicbonds.net.ChooseTraitPayload;
import fr.jalrinor.relicbonds.net.LevelUpPayload;
import fr.jalrinor.relicbonds.net.RankPayload;
import fr.jalrinor.relicbonds.trait.Traits;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loads the mod itself (not through HostBase) so the partial config exists before the start. */
class ModStartTest {
    /**
     * Path of the config file; file and load read and write it for every test.
     */
    static Path cfg;

    @BeforeAll
    static void start() throws Exception {
        Path dir = Files.createTempDirectory("relic_bonds_start");
        cfg = dir.resolve("relic_bonds.json");
        // The trait is written capitalised; the first test expects it read back in lowercase.
        Files.writeString(cfg, "{\"xp_base\": 250, \"disabled_traits\": [\"Lifesteal\"]}");
        ModLoader.load(RelicBonds.class, dir);
    }

    /**
     * Parses the file as it is now on disk, which shows what the mod wrote back.
     */
    static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(cfg)).getAsJsonObject();
    }

    /**
     * Writes json, reloads, and returns the config as it stands after the reload.
     */
    static RelicConfig load(String json) throws Exception {
        Files.writeString(cfg, json);
        RelicConfig.load();
        return RelicConfig.get();
    }

    @Test
    void modStartReadsConfigAndRegistersEverything() throws Exception {
        assertEquals(250, RelicConfig.get().xp_base);
        assertEquals(Set.of("lifesteal"), RelicConfig.get().disabledTraits);
        JsonObject o = file();
        assertEquals(250, o.get("xp_base").getAsInt());
        // xp_growth was not in the written file, so this value was filled in when the file was
        // rewritten.
        assertEquals(1.6, o.get("xp_growth").getAsDouble());
        assertTrue(o.has("_aide") && o.has("forge_success"));
        assertFalse(Traits.all().isEmpty());
        assertSame(Traits.LIFESTEAL, Traits.get("lifesteal"));
        assertSame(RelicBonds.RELIC.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.get(RelicBonds.id("relic")));
        assertSame(RelicBonds.BOND_FORGE.get(), BuiltInRegistries.BLOCK.get(RelicBonds.id("bond_forge")));
        for (String i : List.of("bond_forge", "memory_shard", "bond_fragment", "ancient_core"))
            assertTrue(BuiltInRegistries.ITEM.containsKey(RelicBonds.id(i)), i);
        assertSame(RelicBonds.BOND_FORGE_MENU.get(), BuiltInRegistries.MENU.get(RelicBonds.id("bond_forge")));
        assertEquals(4, BuiltInRegistries.CREATIVE_MODE_TAB.get(RelicBonds.id("main")).getDisplayItems().size());
        assertSame(RelicLootModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(RelicBonds.id("relic_loot")));
        // Level-up and rank payloads go to the client; the trait choice travels the other way.
        assertTrue(PayloadRegistrar.find(LevelUpPayload.TYPE).toClient());
        assertTrue(PayloadRegistrar.find(RankPayload.TYPE).toClient());
        assertFalse(PayloadRegistrar.find(ChooseTraitPayload.TYPE).toClient());
    }

    @Test
    void configFallsBackToDefaults() throws Exception {
        // A new RelicConfig holds the defaults to compare against.
        RelicConfig d = new RelicConfig();
        // With no file, load keeps the defaults and creates the file.
        Files.deleteIfExists(cfg);
        RelicConfig.load();
        assertEquals(d.xp_base, RelicConfig.get().xp_base);
        assertTrue(Files.exists(cfg));
        // Truncated JSON is rejected as a whole: xp_base stays at its default, and the next line
        // shows the file was rewritten with that default.
        assertEquals(d.xp_base, load("{\"xp_base\": 7,").xp_base);
        assertEquals(d.xp_base, file().get("xp_base").getAsInt());
        // A 7-entry loot table, a 1-entry rank table, an 8-entry forge_success table and a null
        // cost each fall back to their defaults, while the 8-entry craft table is kept. The loot
        // table written back has 8 entries.
        RelicConfig c = load("{\"rarity_weights_loot\": [1,2,3,4,5,6,7], \"rank_weights\": [1],"
                + " \"forge_success\": [1,2,3,4,5,6,7,8], \"forge_shard_cost\": null, \"rarity_weights_craft\": [1,1,1,1,1,1,1,1]}");
        assertArrayEquals(d.rarity_weights_loot, c.rarity_weights_loot);
        assertArrayEquals(d.rank_weights, c.rank_weights);
        assertArrayEquals(d.forge_success, c.forge_success);
        assertArrayEquals(d.forge_shard_cost, c.forge_shard_cost);
        assertArrayEquals(new double[]{1, 1, 1, 1, 1, 1, 1, 1}, c.rarity_weights_craft);
        assertEquals(8, file().getAsJsonArray("rarity_weights_loot").size());
    }

    @Test
    void configClampsAndNormalisesSets() throws Exception {
        // xp_growth 0.5 is raised to 1.0, xp_base 0 to 1 and armor_stack_cap -3 to 1. Item ids are
        // trimmed and lowercased, so the two sword entries merge into one, and the null entry is
        // dropped. The mob mod name is trimmed and lowercased, and a null set becomes empty.
        RelicConfig c = load("{\"xp_growth\": 0.5, \"xp_base\": 0, \"armor_stack_cap\": -3,"
                + " \"excluded_items\": [\" Minecraft:Iron_Sword \", \"minecraft:iron_sword\", null],"
                + " \"excluded_mob_mods\": [\"Cobblemon \"], \"excluded_item_mods\": null}");
        assertEquals(1.0, c.xp_growth);
        assertEquals(1, c.xp_base);
        assertEquals(1, c.armor_stack_cap);
        assertEquals(Set.of("minecraft:iron_sword"), c.excludedItems);
        assertEquals(Set.of("cobblemon"), c.excludedMobMods);
        assertEquals(Set.of(), c.excludedItemMods);
        // The clamped value is also written back to the file.
        assertEquals(1.0, file().get("xp_growth").getAsDouble());
        // A value above the floor is kept as given.
        assertEquals(2.5, load("{\"xp_growth\": 2.5}").xp_growth);
    }
}
