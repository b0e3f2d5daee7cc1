// Part of the stand-in for the game (Minecraft 1.21.1): marker for hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {}
