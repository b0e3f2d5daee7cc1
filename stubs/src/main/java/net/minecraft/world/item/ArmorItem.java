// Part of the stand-in for the game (Minecraft 1.21.1): an armour piece for one slot, giving armour and toughness there.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item implements Equipable {
    private final Type type;

    /** Durability is the type's base times durabilityMultiplier; armour and toughness become modifiers. */
    public ArmorItem(Type type, int defense, float toughness, int durabilityMultiplier, Properties p) {
        super(p.durability(type.getDurability(durabilityMultiplier)).attributes(() -> modifiers(type, defense, toughness)));
        this.type = type;
    }

    /**
     * Makes only armour and toughness modifiers from the given numbers; the game's ArmorItem reads
     * these, plus knockback resistance, from an armour material.
     */
    private static ItemAttributeModifiers modifiers(Type type, int defense, float toughness) {
        EquipmentSlotGroup g = EquipmentSlotGroup.bySlot(type.getSlot());
        ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.name().toLowerCase());
        ItemAttributeModifiers m = ItemAttributeModifiers.EMPTY.withModifierAdded(Attributes.ARMOR,
                new AttributeModifier(id, defense, AttributeModifier.Operation.ADD_VALUE), g);
        return toughness <= 0 ? m : m.withModifierAdded(Attributes.ARMOR_TOUGHNESS,
                new AttributeModifier(id, toughness, AttributeModifier.Operation.ADD_VALUE), g);
    }

    @Override public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16),
        LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13);

        private final EquipmentSlot slot;
        private final int baseDurability;

        Type(EquipmentSlot slot, int baseDurability) {
            this.slot = slot;
            this.baseDurability = baseDurability;
        }

        public EquipmentSlot getSlot() { return slot; }

        public int getDurability(int multiplier) { return baseDurability * multiplier; }
    }
}
