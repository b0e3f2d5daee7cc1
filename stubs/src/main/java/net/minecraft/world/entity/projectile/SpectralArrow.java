// Part of the stand-in for the game (Minecraft 1.21.1): the spectral arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(EntityType<? extends SpectralArrow> type, Level level) { super(type, level); }

    public SpectralArrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack weapon) {
        // The pickupItem argument is ignored here. The game keeps a copy of it as the stack a
        // player picks up.
        super(EntityType.SPECTRAL_ARROW, owner, level, weapon);
    }
}
