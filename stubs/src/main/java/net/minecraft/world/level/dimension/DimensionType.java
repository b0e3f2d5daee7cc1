// Part of the stand-in for the game (Minecraft 1.21.1): the kind of a dimension (fixed time or a day cycle).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasFixedTime) {
}
