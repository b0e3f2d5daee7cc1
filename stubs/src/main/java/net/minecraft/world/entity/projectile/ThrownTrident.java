// Part of the stand-in for the game (Minecraft 1.21.1): a thrown trident; its weapon is the trident itself.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) { super(type, level); }

    public ThrownTrident(Level level, LivingEntity owner, ItemStack trident) { super(EntityType.TRIDENT, owner, level, trident); }
}
