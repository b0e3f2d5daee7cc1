// Part of the stand-in for the game (Minecraft 1.21.1): an entity's value of one attribute, modifiers applied.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public void setBaseValue(double v) { baseValue = v; }
    public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }
    /**
     * Unlike the game, this stub keeps no separate record of permanent modifiers, so a permanent
     * modifier is stored and treated exactly like a transient one.
     */
    public void addPermanentModifier(AttributeModifier m) { addTransientModifier(m); }

    public void addTransientModifier(AttributeModifier m) {
        if (modifiers.containsKey(m.id())) throw new IllegalArgumentException("Modifier is already applied: " + m.id());
        modifiers.put(m.id(), m);
    }

    public boolean removeModifier(ResourceLocation id) { return modifiers.remove(id) != null; }

    /** base + ADD_VALUE; then + that × each ADD_MULTIPLIED_BASE; then × (1 + each ADD_MULTIPLIED_TOTAL); clamped. */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        double v = base;
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) v += base * m.amount();
        for (AttributeModifier m : modifiers.values())
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) v *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(v);
    }
}
