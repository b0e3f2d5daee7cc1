// Part of the stand-in for NeoForge: a stack's attribute modifiers.
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final ItemAttributeModifiers defaultModifiers;
    private ItemAttributeModifiers modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaultModifiers) {
        this.stack = stack;
        this.defaultModifiers = defaultModifiers;
        this.modifiers = defaultModifiers;
    }

    public ItemStack getItemStack() { return stack; }
    public ItemAttributeModifiers getDefaultModifiers() { return defaultModifiers; }

    /** Adds the modifier; one with the same attribute and id is replaced. */
    public void addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        modifiers = modifiers.withModifierAdded(attribute, modifier, slot);
    }

    /** The default modifiers plus the added ones. */
    public ItemAttributeModifiers getModifiers() { return modifiers; }
}
