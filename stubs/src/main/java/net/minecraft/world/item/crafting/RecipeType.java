// Part of the stand-in for the game (Minecraft 1.21.1): a kind of recipe; the stand-in has furnace recipes only.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>();

    private RecipeType() {}
}
