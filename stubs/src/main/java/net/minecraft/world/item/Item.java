// Part of the stand-in for the game (Minecraft 1.21.1): an item kind, with its stack size, durability, rarity and tags.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    /** The item of each block, filled by BlockItem. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    /** Item tags this item belongs to; the host adds to it. */
    public final Set<TagKey<Item>> tags = new HashSet<>();
    private final Properties p;

    public Item(Properties p) { this.p = p; }

    /** Components every new stack of this item starts with. */
    Map<DataComponentType<?>, Object> components() {
        if (p.lazyAttributes != null) {
            p.components.put(DataComponents.ATTRIBUTE_MODIFIERS, p.lazyAttributes.get());
            p.lazyAttributes = null;
        }
        return p.components;
    }

    @Override public Item asItem() { return this; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public int getDefaultMaxStackSize() { return p.maxStackSize; }

    public int getMaxDamage() { return p.maxDamage; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    /** Whether mining state with this yields drops; plain items only break blocks that need no tool. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1f; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64, maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        Supplier<ItemAttributeModifiers> lazyAttributes;

        public Properties stacksTo(int n) {
            if (maxDamage > 0 && n > 1) throw new IllegalStateException("Unable to have damage AND stack.");
            maxStackSize = n;
            return this;
        }

        /** A damageable item: n uses, stack size 1. */
        public Properties durability(int n) {
            maxDamage = n;
            maxStackSize = 1;
            return this;
        }

        public Properties rarity(Rarity r) { rarity = r; return this; }

        public Properties fireResistant() { fireResistant = true; return this; }

        public Properties attributes(ItemAttributeModifiers mods) { components.put(DataComponents.ATTRIBUTE_MODIFIERS, mods); return this; }

        /** Modifiers made when the first stack is: vanilla items are built while the registries load, maybe before the attributes. */
        Properties attributes(Supplier<ItemAttributeModifiers> mods) { lazyAttributes = mods; return this; }
    }
}
