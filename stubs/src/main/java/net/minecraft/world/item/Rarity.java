// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla item rarity.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
