// Part of the stand-in for the game (Minecraft 1.21.1): a typed key of a loot context value.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public record LootContextParam<T>(ResourceLocation name) {
}
