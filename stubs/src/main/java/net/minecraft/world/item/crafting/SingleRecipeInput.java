// Part of the stand-in for the game (Minecraft 1.21.1): a one-item recipe input (furnace).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) {}
