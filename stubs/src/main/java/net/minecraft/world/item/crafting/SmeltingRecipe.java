// Part of the stand-in for the game (Minecraft 1.21.1): a furnace recipe: one item in, a result out.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record SmeltingRecipe(Item ingredient, ItemStack result) {
    /** The result; callers copy it before changing it. */
    public ItemStack getResultItem(RegistryAccess registries) { return result; }
}
