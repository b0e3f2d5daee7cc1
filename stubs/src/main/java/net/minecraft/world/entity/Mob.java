// Part of the stand-in for the game (Minecraft 1.21.1): a mob with equipment slots and loot the host gives it.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Stacks the mob drops on death (the stand-in's loot table, filled by the host). */
    public final List<ItemStack> loot = new ArrayList<>();

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    @Override protected List<ItemStack> deathDrops() {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack s : loot) out.add(s.copy());
        return out;
    }

    @Override protected int getExperienceReward() { return 1 + getRandom().nextInt(3); }
}
