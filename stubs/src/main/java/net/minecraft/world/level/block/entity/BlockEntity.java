// Part of the stand-in for the game (Minecraft 1.21.1): extra data kept at a block's position (none of the stand-in's blocks have any).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {}
