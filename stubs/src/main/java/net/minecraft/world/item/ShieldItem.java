// Part of the stand-in for the game (Minecraft 1.21.1): a shield, held in the off hand.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ShieldItem extends Item implements Equipable {
    public ShieldItem(Properties p) {
        super(p);
    }

    @Override public EquipmentSlot getEquipmentSlot() { return EquipmentSlot.OFFHAND; }
}
