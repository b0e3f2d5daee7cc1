// Part of the stand-in for the game (Minecraft 1.21.1): groups of equipment slots a modifier applies to.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> !slot.isArmor();
            case ARMOR -> slot.isArmor();
            default -> name().equals(slot.name());
        };
    }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) { return valueOf(slot.name()); }
}
