/*
 * Player settings held as public fields that Gson maps one-to-one onto the keys of
 * config/relic_bonds.json. load reads the file when it exists, falls back to defaults on any read
 * or parse error, normalises the result with finish, publishes it as the shared INSTANCE, clears
 * the Kind cache and then rewrites the file so missing keys appear with their values. Callers read
 * through get(); INSTANCE is replaced wholesale on each load, so a held reference keeps the old
 * settings. The transient lower-case sets are derived copies and are never written to the JSON.
 */
package fr.jalrinor.relicbonds;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Réglages joueur : JSON dans config/relic_bonds.json, lu au démarrage du mod puis réécrit
 * (valeurs complétées et guide inclus).
 */
public final class RelicConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Starts as a default instance so get() returns usable values even before load runs.
     */
    private static RelicConfig INSTANCE = new RelicConfig();

    /**
     * Serialized like every other public field, so the guide text is written back into the JSON
     * each time load rewrites it.
     */
    public List<String> _aide = List.of(
            "Relic Bonds : chaque arme, outil et armure reçoit une rareté (fabrication ou butin) puis gagne des niveaux.",
            "rarity_weights_* : poids des 8 raretés dans l'ordre Maudit, Fêlé, Commun, Raffiné, Rare, Épique, Légendaire, Mythique.",
            "loot_bonus : un morceau de nom de table de butin -> nombre de 'relances' (on garde la meilleure). Ex. \"end_city\": 2.",
            "excluded_item_mods / excluded_items : objets qui ne deviennent jamais des reliques.",
            "excluded_mob_mods / excluded_mobs : créatures qui n'ont jamais de rang (Cobblemon, PNJ de mods…).",
            "disabled_traits : identifiants des traits à ne jamais proposer. trait_weights : poids personnalisés.",
            "xp_multiplier : vitesse de progression des reliques (1 = normal, 2 = deux fois plus rapide).");

    // --- reliques : raretés --------------------------------------------------------------------
    /** Poids de fabrication : Maudit, Fêlé, Commun, Raffiné, Rare, Épique, Légendaire, Mythique. */
    public double[] rarity_weights_craft = {4, 10, 45, 25, 11, 4, 0.9, 0};
    /**
     * One weight per rarity in the order given in the guide; finish replaces any array that does
     * not have exactly 8 entries with the defaults.
     */
    public double[] rarity_weights_loot = {3, 7, 35, 27, 16, 8.5, 3.2, 0.3};
    public double[] rarity_weights_other = {4, 10, 45, 25, 11, 4, 0.9, 0};
    /** Morceau de nom de table de butin → nombre de relances. */
    public Map<String, Integer> loot_bonus = new LinkedHashMap<>(Map.of(
            "end_city", 2, "ancient_city", 2, "bastion", 1, "stronghold", 1, "woodland_mansion", 1,
            "trial_chambers", 1, "nether_bridge", 1, "buried_treasure", 1));
    public boolean luck_rerolls = true;
    /** Vitesse de progression des reliques (1 = normal, 2 = deux fois plus rapide). */
    public double xp_multiplier = 1.0;

    // --- reliques : progression ----------------------------------------------------------------
    public int xp_base = 100;
    public double xp_growth = 1.6;
    public int armor_stack_cap = 6;
    public boolean auto_open_choice = false;

    // --- exclusions ----------------------------------------------------------------------------
    /** Mod ids dont les objets ne deviennent JAMAIS des reliques. */
    public List<String> excluded_item_mods = new ArrayList<>();
    /** Ids d'objets isolés. */
    public List<String> excluded_items = new ArrayList<>();

    // --- traits --------------------------------------------------------------------------------
    /** Identifiants des traits à ne jamais proposer. */
    public List<String> disabled_traits = new ArrayList<>();
    /** Poids personnalisés : id → poids. */
    public Map<String, Double> trait_weights = new LinkedHashMap<>();

    // --- rangs des mobs ------------------------------------------------------------------------
    public boolean mob_ranks = true;
    /**
     * finish enforces exactly 6 entries here, falling back to these defaults otherwise.
     */
    public double[] rank_weights = {15, 60, 15, 7, 2.5, 0.5};
    public int rank_distance_step = 1500;
    public int rank_day_step = 30;
    public int rank_max_rerolls = 3;
    /** Mod ids des mobs qui n'ont jamais de rang. */
    public List<String> excluded_mob_mods = new ArrayList<>(List.of(
            "cobblemon", "pokecube", "pixelmon", "cobblemonextras", "mega_showdown", "cobbledon",
            "easy_npc", "customnpcs", "minecolonies"));
    /** Mobs précis qui n'ont jamais de rang. */
    public List<String> excluded_mobs = new ArrayList<>(List.of(
            "minecraft:villager", "minecraft:wandering_trader", "minecraft:armor_stand"));
    public double passive_reward_multiplier = 0.25;
    public List<String> ancient_core_mobs = new ArrayList<>(List.of("minecraft:wither", "minecraft:ender_dragon",
            "minecraft:warden", "minecraft:elder_guardian"));

    // --- forge à liens -------------------------------------------------------------------------
    public int[] forge_shard_cost = {2, 4, 8, 16, 24, 32, 48};
    /**
     * Seven entries each, like forge_shard_cost; finish replaces either array with its defaults
     * when the length is not 7.
     */
    public int[] forge_success = {100, 100, 100, 90, 75, 60, 50};
    public double forge_in_chests_chance = 4.0;
    public int reroll_cost = 1;

    public static RelicConfig get() {
        return INSTANCE;
    }

    /**
     * Resolved against the loader's config directory, giving config/relic_bonds.json.
     */
    public static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("relic_bonds.json");
    }

    // --- copies normalisées en minuscules, jamais écrites dans le JSON -------------------------
    public transient Set<String> excludedItemMods = Set.of();
    public transient Set<String> excludedItems = Set.of();
    public transient Set<String> excludedMobMods = Set.of();
    public transient Set<String> excludedMobs = Set.of();
    public transient Set<String> disabledTraits = Set.of();

    /**
     * Rebuilds the lower-case sets from the lists, then repairs values, e.g. rank_weights with 5
     * entries becomes the default six, xp_growth 0.8 becomes 1.0, xp_base 0 becomes 1 and
     * armor_stack_cap -2 becomes 1; these corrected values are what load writes back.
     */
    private void finish() {
        excludedItemMods = lower(excluded_item_mods);
        excludedItems = lower(excluded_items);
        excludedMobMods = lower(excluded_mob_mods);
        excludedMobs = lower(excluded_mobs);
        disabledTraits = lower(disabled_traits);
        if (rarity_weights_craft == null || rarity_weights_craft.length != 8) rarity_weights_craft = new RelicConfig().rarity_weights_craft;
        if (rarity_weights_loot == null || rarity_weights_loot.length != 8) rarity_weights_loot = new RelicConfig().rarity_weights_loot;
        if (rarity_weights_other == null || rarity_weights_other.length != 8) rarity_weights_other = new RelicConfig().rarity_weights_other;
        if (rank_weights == null || rank_weights.length != 6) rank_weights = new RelicConfig().rank_weights;
        if (forge_shard_cost == null || forge_shard_cost.length != 7) forge_shard_cost = new RelicConfig().forge_shard_cost;
        if (forge_success == null || forge_success.length != 7) forge_success = new RelicConfig().forge_success;
        xp_growth = Math.max(1.0, xp_growth);
        xp_base = Math.max(1, xp_base);
        armor_stack_cap = Math.max(1, armor_stack_cap);
    }

    /**
     * Skips a null list and null entries, trims and lower-cases with Locale.ROOT so " Cobblemon "
     * matches "cobblemon" whatever the JVM locale; duplicates collapse and the result is
     * immutable.
     */
    private static Set<String> lower(List<String> l) {
        Set<String> s = new HashSet<>();
        if (l != null) for (String x : l) if (x != null) s.add(x.trim().toLowerCase(Locale.ROOT));
        return Set.copyOf(s);
    }

    public static void load() {
        Path p = path();
        RelicConfig c;
        try {
            if (Files.exists(p)) {
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    // Throws when the top-level value is not a JSON object; the catch below then
                    // falls back to defaults.
                    JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                    // A key explicitly set to null yields a null field; finish and lower tolerate
                    // that for the arrays and string lists.
                    c = GSON.fromJson(o, RelicConfig.class);   // champ absent → défaut conservé
                }
            } else c = new RelicConfig();
        } catch (Exception e) {
            RelicBonds.LOG.error("relic_bonds.json illisible : valeurs par défaut", e);
            c = new RelicConfig();
        }
        if (c == null) c = new RelicConfig();

        // Normalised before publishing, so no reader of get() ever sees unrepaired values.
        c.finish();
        INSTANCE = c;
        // Cleared after INSTANCE is replaced, so whatever the Kind cache recomputes uses the new
        // settings.
        Kind.clearCache();
        // Runs even when reading failed, so an unreadable file is overwritten with the defaults.
        try {
            Files.createDirectories(p.getParent());
            try (Writer w = Files.newBufferedWriter(p, StandardCharsets.UTF_8)) {
                GSON.toJson(c, w);
            }
        } catch (Exception e) {
            // A write failure is only logged; the loaded settings stay in effect in memory.
            RelicBonds.LOG.warn("Impossible d'écrire {}", p, e);
        }
    }
}
