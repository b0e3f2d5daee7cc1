// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla items the mod names and the host uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem.Type;
import net.minecraft.world.item.Item.Properties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * AIR is a BlockItem here, unlike the game's AirItem, so BY_BLOCK gets an entry for
     * Blocks.AIR.
     */
    public static final Item AIR = block("air", Blocks.AIR), STONE = block("stone", Blocks.STONE),
            COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE), OBSIDIAN = block("obsidian", Blocks.OBSIDIAN),
            DIRT = block("dirt", Blocks.DIRT), GRAVEL = block("gravel", Blocks.GRAVEL), OAK_LOG = block("oak_log", Blocks.OAK_LOG),
            OAK_LEAVES = block("oak_leaves", Blocks.OAK_LEAVES), COAL_ORE = block("coal_ore", Blocks.COAL_ORE),
            IRON_ORE = block("iron_ore", Blocks.IRON_ORE), GOLD_ORE = block("gold_ore", Blocks.GOLD_ORE),
            DIAMOND_ORE = block("diamond_ore", Blocks.DIAMOND_ORE),
            ANCIENT_DEBRIS = register("ancient_debris", new BlockItem(Blocks.ANCIENT_DEBRIS, new Properties().fireResistant()));
    /**
     * All are plain items, while the game gives wheat seeds a block-placing item and gives the two
     * arrows their own arrow classes.
     */
    public static final Item WHEAT_SEEDS = plain("wheat_seeds"), WHEAT = plain("wheat"), COAL = plain("coal"),
            RAW_IRON = plain("raw_iron"), RAW_GOLD = plain("raw_gold"), IRON_INGOT = plain("iron_ingot"),
            GOLD_INGOT = plain("gold_ingot"), IRON_NUGGET = plain("iron_nugget"), GOLD_NUGGET = plain("gold_nugget"),
            DIAMOND = plain("diamond"), EMERALD = plain("emerald"), FLINT = plain("flint"), BONE = plain("bone"),
            AMETHYST_SHARD = plain("amethyst_shard"), CLAY_BALL = plain("clay_ball"), ARROW = plain("arrow"),
            SPECTRAL_ARROW = plain("spectral_arrow"), BOOK = plain("book"),
            NETHERITE_SCRAP = register("netherite_scrap", new Item(new Properties().fireResistant()));
    public static final Item WOODEN_SWORD = sword("wooden_sword", Tiers.WOOD), IRON_SWORD = sword("iron_sword", Tiers.IRON),
            DIAMOND_SWORD = sword("diamond_sword", Tiers.DIAMOND),
            WOODEN_PICKAXE = register("wooden_pickaxe", new PickaxeItem(Tiers.WOOD, tool(Tiers.WOOD, 1f, -2.8f))),
            IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, tool(Tiers.IRON, 1f, -2.8f))),
            DIAMOND_PICKAXE = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, tool(Tiers.DIAMOND, 1f, -2.8f))),
            IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, tool(Tiers.IRON, 6f, -3.1f))),
            DIAMOND_AXE = register("diamond_axe", new AxeItem(Tiers.DIAMOND, tool(Tiers.DIAMOND, 5f, -3f))),
            IRON_SHOVEL = register("iron_shovel", new ShovelItem(Tiers.IRON, tool(Tiers.IRON, 1.5f, -3f))),
            IRON_HOE = register("iron_hoe", new HoeItem(Tiers.IRON, tool(Tiers.IRON, -2f, -1f))),
            BOW = register("bow", new BowItem(new Properties().durability(384))),
            CROSSBOW = register("crossbow", new CrossbowItem(new Properties().durability(465))),
            TRIDENT = register("trident", new TridentItem(tool(Tiers.WOOD, 8f, -2.9f).durability(250).rarity(Rarity.EPIC))),
            MACE = register("mace", new MaceItem(tool(Tiers.WOOD, 5f, -3.4f).durability(500).rarity(Rarity.EPIC))),
            SHIELD = register("shield", new ShieldItem(new Properties().durability(336))),
            FISHING_ROD = register("fishing_rod", new FishingRodItem(new Properties().durability(64))),
            SHEARS = register("shears", new ShearsItem(new Properties().durability(238)));
    // armour: iron (durability ×15) and diamond (×33, toughness 2)
    public static final Item IRON_HELMET = armor("iron_helmet", Type.HELMET, 2, 0, 15),
            IRON_CHESTPLATE = armor("iron_chestplate", Type.CHESTPLATE, 6, 0, 15),
            IRON_LEGGINGS = armor("iron_leggings", Type.LEGGINGS, 5, 0, 15), IRON_BOOTS = armor("iron_boots", Type.BOOTS, 2, 0, 15),
            DIAMOND_HELMET = armor("diamond_helmet", Type.HELMET, 3, 2, 33),
            DIAMOND_CHESTPLATE = armor("diamond_chestplate", Type.CHESTPLATE, 8, 2, 33),
            DIAMOND_LEGGINGS = armor("diamond_leggings", Type.LEGGINGS, 6, 2, 33),
            DIAMOND_BOOTS = armor("diamond_boots", Type.BOOTS, 3, 2, 33);

    // The trait icons the mod names by id, plain items here.
    static {
        // Each id becomes a plain Item with default properties, though the game makes many of them
        // block items (anvil, furnace, glass, tnt) or other kinds (golden_sword, compass), so here
        // they have no BY_BLOCK entry, durability or attributes.
        for (String id : ("anvil black_dye blaze_powder blaze_rod blue_ice brush cactus cobblestone_wall cobweb cod compass"
                + " crimson_fungus echo_shard enchanted_book ender_eye ender_pearl experience_bottle feather"
                + " fermented_spider_eye fire_charge furnace glass glistering_melon_slice glow_ink_sac glowstone_dust"
                + " golden_apple golden_sword ink_sac iron_block lead leather lightning_rod lodestone magma_cream"
                + " mangrove_roots nether_star netherite_ingot note_block phantom_membrane poisonous_potato"
                + " prismarine_shard rabbit_foot red_dye redstone rotten_flesh sculk_sensor snowball soul_lantern"
                + " spider_eye spyglass stick sugar sunflower tipped_arrow tnt totem_of_undying wither_rose"
                + " wither_skeleton_skull writable_book").split(" ")) plain(id);
    }

    private static Properties tool(Tier tier, float damage, float speed) {
        return new Properties().attributes(() -> DiggerItem.createAttributes(tier, damage, speed));
    }

    private static Item sword(String id, Tier tier) { return register(id, new SwordItem(tier, tool(tier, 3f, -2.4f))); }

    private static Item armor(String id, Type type, int defense, float toughness, int durability) {
        return register(id, new ArmorItem(type, defense, toughness, durability, new Properties()));
    }

    private static Item plain(String id) { return register(id, new Item(new Properties())); }

    private static Item block(String id, Block block) { return register(id, new BlockItem(block, new Properties())); }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }

    private Items() {}
}
