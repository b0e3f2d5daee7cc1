// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla blocks the host builds worlds from, with their tags and drops.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    /** Registered at the end, so Items (loaded by the registries) sees every field set even if this class loads first. */
    private static final Map<String, Block> ORDER = new LinkedHashMap<>();

    public static final Block AIR = register("air", new Block(Properties.of()), null);
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1f, 3600000f)), null);
    /**
     * Stone always yields cobblestone here; in the game Silk Touch gives stone.
     */
    public static final Block STONE = register("stone", stone(1.5f, 6f), () -> new ItemStack(Items.COBBLESTONE), "mineable/pickaxe");
    public static final Block COBBLESTONE = register("cobblestone", stone(2f, 6f), null, "mineable/pickaxe");
    public static final Block OBSIDIAN = register("obsidian", stone(50f, 1200f), null, "mineable/pickaxe", "needs_diamond_tool");
    public static final Block DIRT = register("dirt", soil(), null, "mineable/shovel");
    /**
     * Farmland and gravel get hardness 0.5 here, not the game's 0.6, and gravel never drops flint.
     */
    public static final Block FARMLAND = register("farmland", soil(), () -> new ItemStack(Items.DIRT), "mineable/shovel");
    public static final Block GRAVEL = register("gravel", soil(), null, "mineable/shovel");
    public static final Block OAK_LOG = register("oak_log", Properties.of().mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD),
            null, "mineable/axe", "logs");
    /**
     * Without shears leaves drop nothing here; in the game other tools can still yield saplings,
     * sticks or apples.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", Properties.of().mapColor(MapColor.PLANT).strength(0.2f)
            .sound(SoundType.GRASS).requiresCorrectToolForDrops(), null, "mineable/hoe", "leaves");
    /**
     * Ores give one fixed item, ignoring Silk Touch and Fortune unlike the game's loot tables.
     */
    public static final Block COAL_ORE = register("coal_ore", stone(3f, 3f), () -> new ItemStack(Items.COAL), "mineable/pickaxe", "c:ores");
    public static final Block IRON_ORE = register("iron_ore", stone(3f, 3f), () -> new ItemStack(Items.RAW_IRON), "mineable/pickaxe", "c:ores", "needs_stone_tool");
    public static final Block GOLD_ORE = register("gold_ore", stone(3f, 3f), () -> new ItemStack(Items.RAW_GOLD), "mineable/pickaxe", "c:ores", "needs_iron_tool");
    public static final Block DIAMOND_ORE = register("diamond_ore", stone(3f, 3f), () -> new ItemStack(Items.DIAMOND), "mineable/pickaxe", "c:ores", "needs_iron_tool");
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", stone(30f, 1200f), null, "mineable/pickaxe", "c:ores", "needs_diamond_tool");
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).sound(SoundType.CROP),
            () -> Items.WHEAT_SEEDS, () -> Items.WHEAT), null, "crops");

    static {
        ORDER.forEach((id, b) -> BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), b));
    }

    private static Properties stone(float hardness, float resistance) {
        return Properties.of().mapColor(MapColor.STONE).strength(hardness, resistance).requiresCorrectToolForDrops().sound(SoundType.STONE);
    }

    private static Properties soil() { return Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL); }

    private static Block register(String id, Properties p, Supplier<ItemStack> drop, String... tags) {
        return register(id, new Block(p), drop, tags);
    }

    /** drop: what breaking it gives (null: its own item); tags: "mineable/pickaxe" is minecraft's, "c:ores" as written. */
    private static Block register(String id, Block block, Supplier<ItemStack> drop, String... tags) {
        block.drop = drop;
        for (String t : tags) block.tags.add(TagKey.create(Registries.BLOCK, ResourceLocation.parse(t)));
        ORDER.put(id, block);
        return block;
    }
}
