// Part of the stand-in for the game (Minecraft 1.21.1): the villager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Villager extends Mob implements Npc {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public Villager(Level level) { this(EntityType.VILLAGER, level); }
}
