// Part of the stand-in for the game (Minecraft 1.21.1): the attribute modifiers an item gives in its equipment slots.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    /** A copy with the modifier added, replacing any entry with the same attribute and modifier id. */
    public ItemAttributeModifiers withModifierAdded(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : modifiers)
            if (!(e.attribute().equals(attribute) && e.modifier().id().equals(modifier.id()))) out.add(e);
        out.add(new Entry(attribute, modifier, slot));
        return new ItemAttributeModifiers(List.copyOf(out));
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {}
}
