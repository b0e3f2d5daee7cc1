// Part of the stand-in for the game (Minecraft 1.21.1): the cow.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
    public Cow(Level level) { this(EntityType.COW, level); }
}
