// Part of the stand-in for the game (Minecraft 1.21.1): the furnace recipes of a server; the host adds them.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<SmeltingRecipe>> smelting = new ArrayList<>();

    public void add(RecipeHolder<SmeltingRecipe> recipe) { smelting.add(recipe); }

    /** The first recipe of that type whose ingredient is the input's item. */
    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        for (RecipeHolder<SmeltingRecipe> h : smelting)
            if (type == RecipeType.SMELTING && input.item().is(h.value().ingredient())) return Optional.of((RecipeHolder<T>) (Object) h);
        return Optional.empty();
    }
}
