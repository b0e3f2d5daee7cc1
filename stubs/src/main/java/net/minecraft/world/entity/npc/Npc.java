// Part of the stand-in for the game (Minecraft 1.21.1): marker for villager-like mobs.
package net.minecraft.world.entity.npc;

public interface Npc {}
