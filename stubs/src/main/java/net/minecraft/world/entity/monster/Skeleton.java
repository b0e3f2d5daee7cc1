// Part of the stand-in for the game (Minecraft 1.21.1): the skeleton.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }
    public Skeleton(Level level) { this(EntityType.SKELETON, level); }
}
