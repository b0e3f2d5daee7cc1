/*
 * Builds a fixed roster of Trait definitions when the class is initialized. Each public constant
 * chains a Trait.Builder from Trait.of, with an id and a Category, and passes it to reg, which
 * builds the Trait and records it by id in one insertion-ordered map. Lookups go through get for a
 * single id and through all for the whole roster in registration order. The constants are static
 * initializers, so they run top to bottom the first time the class is touched, and init exists
 * only to trigger that. CURSES repeats the three curse ids as a separate immutable list.
 */
package fr.jalrinor.relicbonds.trait;

import fr.jalrinor.relicbonds.Kind;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;

/**
 * The trait roster: offense, defense, utility, pact, ultimate and curses, registered in declaration order.
 */
public final class Traits {
    /**
     * This field must stay declared above every constant. Static initializers run in textual
     * order, so if it came later it would still be null when the first reg call ran, and class
     * initialization would fail with a NullPointerException. LinkedHashMap keeps the order of
     * first insertion, which is what gives all() its declaration order.
     */
    private static final Map<String, Trait> ALL = new LinkedHashMap<>();

    /**
     * The constructor is private because the class is used only through its static members.
     */
    private Traits() {}

    /**
     * Builds the trait and files it under its own id before returning it, so each constant and its
     * map entry refer to the same object. If a later trait reused an existing id, it would replace
     * the earlier value while keeping the earlier insertion position, and get would then return
     * only the later trait.
     */
    private static Trait reg(Trait.Builder b) {
        Trait t = b.build();
        ALL.put(t.id, t);
        return t;
    }

    /**
     * Returns null for an id that was never registered. Ids are the strings passed to Trait.of,
     * not the field names, so get("thorns") finds nothing while get("thorns_trait") returns
     * THORNS.
     */
    public static Trait get(String id) { return ALL.get(id); }

    /**
     * Returns the map's live values view, not a snapshot, and iterates in registration order. The
     * first element is therefore BANE_UNDEAD and the last is CURSE_SLUGGISH.
     */
    public static Collection<Trait> all() { return ALL.values(); }

    // ---------------- Offense (combat) ----------------
    // Bane family: all share the "bane" group.
    public static final Trait BANE_UNDEAD = reg(Trait.of("bane_undead", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("bane").aff("k_undead").icon("rotten_flesh")
            .val('p', 0.15, 0.15).mal('p', 0.1, 0.0));
    /**
     * Each bane entry repeats the kinds, group and val/mal numbers of BANE_UNDEAD, and only the
     * id, aff and icon strings change. A balance change must therefore be made in all six entries
     * by hand.
     */
    public static final Trait BANE_ARTHROPOD = reg(Trait.of("bane_arthropod", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("bane").aff("k_arthropod").icon("spider_eye")
            .val('p', 0.15, 0.15).mal('p', 0.1, 0.0));
    public static final Trait BANE_ILLAGER = reg(Trait.of("bane_illager", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("bane").aff("k_illager").icon("crossbow")
            .val('p', 0.15, 0.15).mal('p', 0.1, 0.0));
    public static final Trait BANE_NETHER = reg(Trait.of("bane_nether", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("bane").aff("k_nether").icon("blaze_rod")
            .val('p', 0.15, 0.15).mal('p', 0.1, 0.0));
    public static final Trait BANE_END = reg(Trait.of("bane_end", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("bane").aff("k_end").icon("ender_pearl")
            .val('p', 0.15, 0.15).mal('p', 0.1, 0.0));
    public static final Trait BANE_BEAST = reg(Trait.of("bane_beast", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("bane").aff("k_animal").icon("leather")
            .val('p', 0.15, 0.15).mal('p', 0.1, 0.0));

    /**
     * LIFESTEAL and BERSERKER share the aff string "lowhp" but have no group, so nothing in this
     * file ties them together the way group ties the banes. LIFESTEAL also passes 'n' rather than
     * 'p' as the first mal argument.
     */
    public static final Trait LIFESTEAL = reg(Trait.of("lifesteal", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("lowhp").icon("redstone")
            .val('p', 0.05, 0.03).mal('n', 0.3, 0.0));
    public static final Trait BERSERKER = reg(Trait.of("berserker", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("lowhp").icon("fermented_spider_eye")
            .val('p', 0.03, 0.02).mal('p', 0.2, 0.0));
    /**
     * HEAVY_BLADE and SWIFT_BLADE share the "swing" group. Unlike most entries, their mal call has
     * a nonzero second argument of 0.02.
     */
    public static final Trait HEAVY_BLADE = reg(Trait.of("heavy_blade", Category.OFFENSE)
            .kinds(Kind.MELEE).group("swing").aff("k_big").icon("anvil")
            .val('p', 0.15, 0.10).mal('p', 0.1, 0.02));
    public static final Trait SWIFT_BLADE = reg(Trait.of("swift_blade", Category.OFFENSE)
            .kinds(Kind.MELEE).group("swing").aff("hits").icon("feather")
            .val('p', 0.1, 0.1).mal('p', 0.08, 0.02));
    // Elements share the "element" group.
    public static final Trait BLAZE = reg(Trait.of("blaze", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("element").aff("nether").icon("blaze_powder")
            .val('s', 3, 2).mal('p', 0.2, 0.0));
    public static final Trait FROST = reg(Trait.of("frost", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("element").aff("cold").icon("snowball")
            .val('s', 2, 1).mal('p', 0.2, 0.0));
    /**
     * VENOM reuses the aff string "k_arthropod" from BANE_ARTHROPOD but belongs to the element
     * group, which shows that group and aff are set independently of each other.
     */
    public static final Trait VENOM = reg(Trait.of("venom", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("element").aff("k_arthropod").icon("spider_eye")
            .val('s', 3, 1).mal('p', 0.2, 0.0));
    // Executioner carries two values.
    public static final Trait EXECUTIONER = reg(Trait.of("executioner", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("kills").icon("wither_skeleton_skull")
            .val('p', 0.15, 0.05).val('p', 0.5, 0.25).mal('p', 0.15, 0.0));
    /**
     * GIANT_SLAYER calls only val and never mal, so the builder receives no mal arguments for it.
     */
    public static final Trait GIANT_SLAYER = reg(Trait.of("giant_slayer", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).aff("k_big").icon("iron_block")
            .val('p', 0.05, 0.03));
    /**
     * REAPER is filed under Category.UTILITY even though it sits under the offense heading. The
     * Trait receives the category argument; its position in the file has no effect.
     */
    public static final Trait REAPER = reg(Trait.of("reaper", Category.UTILITY)
            .kinds(Kind.MELEE, Kind.RANGED).aff("kills").icon("experience_bottle")
            .val('p', 0.25, 0.25));
    public static final Trait TEMPEST = reg(Trait.of("tempest", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).aff("rain").icon("lightning_rod")
            .val('p', 0.05, 0.04));
    // Day/night share the "daynight" group.
    public static final Trait NIGHT_HUNTER = reg(Trait.of("night_hunter", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("daynight").aff("night").icon("black_dye")
            .val('p', 0.2, 0.1).mal('p', 0.15, 0.0));
    /**
     * SUN_BLADE copies NIGHT_HUNTER's numbers and shares its "daynight" group. Only the id, the
     * icon and the aff string ("day" instead of "night") differ.
     */
    public static final Trait SUN_BLADE = reg(Trait.of("sun_blade", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).group("daynight").aff("day").icon("sunflower")
            .val('p', 0.2, 0.1).mal('p', 0.15, 0.0));
    public static final Trait CRITICAL = reg(Trait.of("critical", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("crits").icon("golden_sword")
            .val('p', 0.10, 0.05).mal('p', 0.05, 0.0));
    public static final Trait BLEED = reg(Trait.of("bleed", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("kills").icon("red_dye")
            .val('s', 2, 1));
    /**
     * CLEAVE and DUELIST share the "crowd" group, with the opposite aff strings "multi" and
     * "solo".
     */
    public static final Trait CLEAVE = reg(Trait.of("cleave", Category.OFFENSE)
            .kinds(Kind.MELEE).group("crowd").aff("multi").icon("iron_axe")
            .val('p', 0.25, 0.15).mal('p', 0.1, 0.0));
    /**
     * DISARM is another Category.UTILITY entry placed under the offense heading.
     */
    public static final Trait DISARM = reg(Trait.of("disarm", Category.UTILITY)
            .kinds(Kind.MELEE).aff("k_illager").icon("stick")
            .val('p', 0.05, 0.03));
    public static final Trait DUELIST = reg(Trait.of("duelist", Category.OFFENSE)
            .kinds(Kind.MELEE).group("crowd").aff("solo").icon("iron_sword")
            .val('p', 0.2, 0.1).mal('p', 0.15, 0.0));
    public static final Trait ECHO_STRIKE = reg(Trait.of("echo_strike", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("hits").icon("echo_shard")
            .val('p', 0.3, 0.2));
    public static final Trait HUNTER_MARK = reg(Trait.of("hunter_mark", Category.OFFENSE)
            .kinds(Kind.MELEE, Kind.RANGED).aff("kills").icon("glow_ink_sac")
            .val('p', 0.1, 0.05));
    public static final Trait RUIN = reg(Trait.of("ruin", Category.OFFENSE)
            .kinds(Kind.MELEE).aff("k_illager").icon("netherite_scrap")
            .val('p', 0.15, 0.1));

    // ---------------- Offense (ranged) ----------------
    public static final Trait PIERCING_SHOT = reg(Trait.of("piercing_shot", Category.OFFENSE)
            .kinds(Kind.RANGED).aff("long_shots").icon("spectral_arrow")
            .val('p', 0.15, 0.1));
    /**
     * HOMING and RECOVERY are also registered as Category.UTILITY while listed under ranged
     * offense.
     */
    public static final Trait HOMING = reg(Trait.of("homing", Category.UTILITY)
            .kinds(Kind.RANGED).aff("long_shots").icon("compass")
            .val('p', 0.04, 0.03).mal('p', 0.15, 0.0));
    public static final Trait RECOVERY = reg(Trait.of("recovery", Category.UTILITY)
            .kinds(Kind.RANGED).aff("shots").icon("arrow")
            .val('p', 0.25, 0.15));
    /**
     * HEAVY_SHOT and VOLLEY share the "shot" group and the same val and mal numbers. The "anvil"
     * icon is also used by HEAVY_BLADE, which is allowed because the map is keyed by id, not by
     * icon.
     */
    public static final Trait HEAVY_SHOT = reg(Trait.of("heavy_shot", Category.OFFENSE)
            .kinds(Kind.RANGED).group("shot").aff("k_big").icon("anvil")
            .val('p', 0.2, 0.15).mal('p', 0.15, 0.0));
    public static final Trait VOLLEY = reg(Trait.of("volley", Category.OFFENSE)
            .kinds(Kind.RANGED).group("shot").aff("shots").icon("tipped_arrow")
            .val('p', 0.2, 0.15).mal('p', 0.15, 0.0));
    public static final Trait SNIPER = reg(Trait.of("sniper", Category.OFFENSE)
            .kinds(Kind.RANGED).aff("long_shots").icon("spyglass")
            .val('p', 0.2, 0.1));

    // ---------------- Utility (tools) ----------------
    public static final Trait MOUNTAIN_HEART = reg(Trait.of("mountain_heart", Category.UTILITY)
            .kinds(Kind.TOOL).aff("ores").icon("raw_iron")
            .val('p', 0.06, 0.04).mal('p', 0.10, 0.0));
    /**
     * FRENZY and EXCAVATION share the "dig" group.
     */
    public static final Trait FRENZY = reg(Trait.of("frenzy", Category.UTILITY)
            .kinds(Kind.TOOL).group("dig").aff("stone").icon("sugar")
            .val('p', 0.25, 0.15).mal('p', 1.0, 0.0));
    /**
     * Besides max(1), SMELTING restricts stacks with a predicate that accepts only a PickaxeItem,
     * ShovelItem or AxeItem. A hoe is Kind.TOOL but fails this check. The entry calls mal but
     * never val.
     */
    public static final Trait SMELTING = reg(Trait.of("smelting", Category.UTILITY)
            .kinds(Kind.TOOL).max(1).aff("ores").icon("furnace")
            .mal('p', 0.10, 0.0).only(s -> s.getItem() instanceof PickaxeItem
                    || s.getItem() instanceof ShovelItem || s.getItem() instanceof AxeItem));
    /**
     * EXCAVATION's mal call is the only one in the roster with a negative second argument (-0.10).
     * Its predicate narrows Kind.TOOL to pickaxes and shovels, and the entry has no val call.
     */
    public static final Trait EXCAVATION = reg(Trait.of("excavation", Category.UTILITY)
            .kinds(Kind.TOOL).group("dig").aff("stone").icon("tnt")
            .mal('p', 0.40, -0.10)
            .only(s -> s.getItem() instanceof PickaxeItem || s.getItem() instanceof ShovelItem));
    /**
     * From here through HARVESTER, each tool trait narrows Kind.TOOL with a predicate to a single
     * item class: pickaxe, then axe, then shovel, then hoe.
     */
    public static final Trait PROSPECTOR = reg(Trait.of("prospector", Category.UTILITY)
            .kinds(Kind.TOOL).aff("ores").icon("glowstone_dust")
            .val('n', 4.0, 2.0)
            .only(s -> s.getItem() instanceof PickaxeItem));
    public static final Trait LUMBERJACK = reg(Trait.of("lumberjack", Category.UTILITY)
            .kinds(Kind.TOOL).aff("logs").icon("oak_log")
            .val('n', 32.0, 32.0)
            .only(s -> s.getItem() instanceof AxeItem));
    public static final Trait ARCHAEOLOGIST = reg(Trait.of("archaeologist", Category.UTILITY)
            .kinds(Kind.TOOL).aff("dirt").icon("brush")
            .val('p', 0.03, 0.02)
            .only(s -> s.getItem() instanceof ShovelItem));
    public static final Trait HARVESTER = reg(Trait.of("harvester", Category.UTILITY)
            .kinds(Kind.TOOL).aff("crops").icon("wheat")
            .val('n', 1.0, 1.0)
            .only(s -> s.getItem() instanceof HoeItem));
    /**
     * MAGNET is the only entry pairing Kind.TOOL with Kind.MELEE. It calls max(1) and has neither
     * val nor mal.
     */
    public static final Trait MAGNET = reg(Trait.of("magnet", Category.UTILITY)
            .kinds(Kind.TOOL, Kind.MELEE).max(1).aff("blocks").icon("lodestone"));
    public static final Trait STEADY_HAND = reg(Trait.of("steady_hand", Category.UTILITY)
            .kinds(Kind.TOOL).aff("blocks").icon("iron_ingot")
            .val('p', 0.15, 0.10));

    // ---------------- Defense ----------------
    public static final Trait RAMPART = reg(Trait.of("rampart", Category.DEFENSE)
            .kinds(Kind.ARMOR, Kind.SHIELD).stacks().aff("lowhp").icon("cobblestone_wall")
            .val('p', 0.05, 0.05));
    /**
     * The id is "thorns_trait", not "thorns", and every lookup must use that exact string. Like
     * every entry in the defense section, this one calls stacks().
     */
    public static final Trait THORNS = reg(Trait.of("thorns_trait", Category.DEFENSE)
            .kinds(Kind.ARMOR, Kind.SHIELD).stacks().aff("hurt").icon("cactus")
            .val('p', 0.08, 0.08).mal('n', 1, 1));
    public static final Trait FEATHER = reg(Trait.of("feather", Category.DEFENSE)
            .kinds(Kind.ARMOR).stacks().aff("fall").icon("feather")
            .val('p', 0.15, 0.15).mal('p', 0.05, 0.05));
    /**
     * COLOSSUS, BASTION and WIND share group("weight"). That group string is separate from the
     * weight(int) builder call used by the pact and curse entries.
     */
    public static final Trait COLOSSUS = reg(Trait.of("colossus", Category.DEFENSE)
            .kinds(Kind.ARMOR).stacks().group("weight").aff("hurt").icon("golden_apple")
            .val('h', 2, 2).mal('p', 0.03, 0.03));
    /**
     * SHADOW is Category.UTILITY despite its place in the defense section, and so are ABYSSAL,
     * SILENT_STEP and WIND.
     */
    public static final Trait SHADOW = reg(Trait.of("shadow", Category.UTILITY)
            .kinds(Kind.ARMOR).stacks().aff("night").icon("ink_sac")
            .val('p', 0.1, 0.1).mal('n', 1, 1));
    public static final Trait FIREPROOF = reg(Trait.of("fireproof", Category.DEFENSE)
            .kinds(Kind.ARMOR, Kind.SHIELD).stacks().aff("fire").icon("magma_cream")
            .val('p', 0.15, 0.15));
    public static final Trait ABYSSAL = reg(Trait.of("abyssal", Category.UTILITY)
            .kinds(Kind.ARMOR).stacks().aff("water").icon("prismarine_shard")
            .val('p', 0.25, 0.25));
    public static final Trait SILENT_STEP = reg(Trait.of("silent_step", Category.UTILITY)
            .kinds(Kind.ARMOR).stacks().aff("sneak").icon("sculk_sensor")
            .val('p', 0.33, 0.33));
    /**
     * The second val argument here is negative (-2), and REGENERATION uses the same pair (10, -2).
     * Most entries pass a positive or zero second argument.
     */
    public static final Trait SECOND_WIND = reg(Trait.of("second_wind", Category.DEFENSE)
            .kinds(Kind.ARMOR).stacks().aff("lowhp").icon("totem_of_undying")
            .val('n', 10, -2));
    /**
     * BASTION calls mal but not val, so the builder receives only mal arguments for it.
     */
    public static final Trait BASTION = reg(Trait.of("bastion", Category.DEFENSE)
            .kinds(Kind.ARMOR, Kind.SHIELD).stacks().group("weight").aff("hurt").icon("obsidian")
            .mal('p', 0.03, 0.03));
    public static final Trait WIND = reg(Trait.of("wind", Category.UTILITY)
            .kinds(Kind.ARMOR).stacks().group("weight").aff("sprint").icon("phantom_membrane")
            .val('p', 0.04, 0.04).mal('n', 1, 1));
    public static final Trait REGENERATION = reg(Trait.of("regeneration", Category.DEFENSE)
            .kinds(Kind.ARMOR).stacks().aff("hurt").icon("glistering_melon_slice")
            .val('n', 10, -2));
    public static final Trait DODGE = reg(Trait.of("dodge", Category.DEFENSE)
            .kinds(Kind.ARMOR).stacks().aff("hurt").icon("rabbit_foot")
            .val('p', 0.03, 0.03));
    public static final Trait GLACIER = reg(Trait.of("glacier", Category.DEFENSE)
            .kinds(Kind.ARMOR, Kind.SHIELD).stacks().aff("cold").icon("blue_ice")
            .val('p', 0.10, 0.10));
    public static final Trait ROOTS = reg(Trait.of("roots", Category.DEFENSE)
            .kinds(Kind.ARMOR).stacks().aff("hurt").icon("mangrove_roots")
            .val('p', 0.15, 0.15).mal('p', 0.03, 0.03));

    // ---------------- Utility (fishing + global) ----------------
    public static final Trait DOUBLE_CATCH = reg(Trait.of("double_catch", Category.UTILITY)
            .kinds(Kind.FISHING).aff("fish").icon("cod")
            .val('p', 0.15, 0.10));
    /**
     * SOULBOUND uses all() in place of a kinds list and combines max(1) with weight(6). It has no
     * val or mal call, and INDESTRUCTIBLE below has the same shape.
     */
    public static final Trait SOULBOUND = reg(Trait.of("soulbound", Category.UTILITY)
            .all().max(1).weight(6).icon("soul_lantern"));
    public static final Trait INDESTRUCTIBLE = reg(Trait.of("indestructible", Category.UTILITY)
            .all().max(1).weight(6).icon("netherite_ingot"));
    public static final Trait FAITHFUL = reg(Trait.of("faithful", Category.UTILITY)
            .all().weight(6).icon("lead").val('p', 0.1, 0.1));
    /**
     * SELF_REPAIR has the largest negative second val argument in the roster (-6).
     */
    public static final Trait SELF_REPAIR = reg(Trait.of("self_repair", Category.UTILITY)
            .all().icon("experience_bottle").val('s', 20, -6));
    public static final Trait WISDOM = reg(Trait.of("wisdom", Category.UTILITY)
            .all().icon("enchanted_book").val('p', 0.1, 0.1));
    public static final Trait LUCKY = reg(Trait.of("lucky", Category.UTILITY)
            .all().icon("emerald").val('n', 1, 1));
    public static final Trait QUICK_LEARNER = reg(Trait.of("quick_learner", Category.UTILITY)
            .all().icon("writable_book").val('p', 0.25, 0.25));
    /**
     * HERITAGE uses weight(5), while SOULBOUND, INDESTRUCTIBLE and FAITHFUL above use weight(6).
     */
    public static final Trait HERITAGE = reg(Trait.of("heritage", Category.UTILITY)
            .all().weight(5).icon("amethyst_shard").val('n', 2, 2));

    // ---------------- Pact ----------------
    public static final Trait BLOOD_BLADE = reg(Trait.of("blood_blade", Category.PACT)
            .kinds(Kind.MELEE).weight(6).aff("lowhp").icon("crimson_fungus")
            .val('p', 0.40, 0.15).mal('h', 1, 0.25));
    /**
     * GREED is the only trait listing three kinds, MELEE, RANGED and TOOL, in one kinds call.
     */
    public static final Trait GREED = reg(Trait.of("greed", Category.PACT)
            .kinds(Kind.MELEE, Kind.RANGED, Kind.TOOL).weight(6).aff("kills").icon("gold_ingot")
            .val('p', 0.3, 0.2).mal('p', 1.0, 0.0));
    /**
     * Like EXECUTIONER, BLIND_FURY calls val twice, but unlike it, BLIND_FURY makes no mal call.
     */
    public static final Trait BLIND_FURY = reg(Trait.of("blind_fury", Category.PACT)
            .kinds(Kind.MELEE).weight(6).aff("multi").icon("wither_rose")
            .val('p', 0.25, 0.10).val('p', 0.10, 0.05));
    /**
     * SHARED_CURSE and GLASS_HEART make no aff call, so no aff string is set for either of them.
     */
    public static final Trait SHARED_CURSE = reg(Trait.of("shared_curse", Category.PACT)
            .kinds(Kind.MELEE).weight(5).icon("poisonous_potato")
            .val('n', 1, 1).mal('h', 2, 0.0));
    /**
     * GLASS_HEART is the only pact entry on Kind.ARMOR and the only one calling stacks().
     */
    public static final Trait GLASS_HEART = reg(Trait.of("glass_heart", Category.PACT)
            .kinds(Kind.ARMOR).stacks().weight(6).icon("glass")
            .val('h', 4, 4).mal('p', 2.0, 0.0));

    // ---------------- Ultimate (max 1) ----------------
    public static final Trait JUDGEMENT = reg(Trait.of("judgement", Category.ULTIMATE)
            .kinds(Kind.MELEE, Kind.RANGED).max(1).icon("trident").val('n', 3, 0));
    /**
     * PHOENIX calls max(1) but passes no val or mal values.
     */
    public static final Trait PHOENIX = reg(Trait.of("phoenix", Category.ULTIMATE)
            .kinds(Kind.ARMOR, Kind.SHIELD).max(1).icon("fire_charge"));
    /**
     * BLACK_HOLE is limited to Kind.RANGED, and like JUDGEMENT its single val call has a second
     * argument of 0.
     */
    public static final Trait BLACK_HOLE = reg(Trait.of("black_hole", Category.ULTIMATE)
            .kinds(Kind.RANGED).max(1).icon("ender_eye").val('n', 6, 0));
    /**
     * GODFORGED combines all() with max(1) and has no value calls.
     */
    public static final Trait GODFORGED = reg(Trait.of("godforged", Category.ULTIMATE)
            .all().max(1).icon("nether_star"));

    // ---------------- Curses (weight 0) ----------------
    public static final Trait CURSE_NOISY = reg(Trait.of("curse_noisy", Category.CURSE)
            .all().max(1).weight(0).icon("note_block").mal('p', 0.3, 0.0));
    /**
     * Each curse combines all(), max(1) and weight(0) with a single mal call and never calls val.
     */
    public static final Trait CURSE_HUNGRY = reg(Trait.of("curse_hungry", Category.CURSE)
            .all().max(1).weight(0).icon("rotten_flesh").mal('n', 0.02, 0.0));
    public static final Trait CURSE_SLUGGISH = reg(Trait.of("curse_sluggish", Category.CURSE)
            .all().max(1).weight(0).icon("cobweb").mal('p', 0.1, 0.0));

    /**
     * The three curse ids are repeated as string literals here instead of being read from the
     * constants. Renaming a curse id in Trait.of therefore needs the same change in this list.
     * List.of returns an unmodifiable list.
     */
    public static final List<String> CURSES = List.of("curse_noisy", "curse_hungry", "curse_sluggish");

    /** Forces class initialization, registering every trait in declaration order. */
    public static void init() {
    }
}
