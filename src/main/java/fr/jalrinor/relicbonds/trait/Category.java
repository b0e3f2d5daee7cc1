/*
 * Lists the trait families, each pairing a lowercase id with a color packed as 0xRRGGBB; the id
 * builds the translation key category.relic_bonds.<id>.
 */
package fr.jalrinor.relicbonds.trait;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Families of traits, each with its display color.
 */
public enum Category {
    OFFENSE("offense", 0xE04848),
    DEFENSE("defense", 0x4A8FE0),
    UTILITY("utility", 0x4CC46A),
    PACT("pact", 0xA855F7),
    ULTIMATE("ultimate", 0xF5B700),
    CURSE("curse", 0x8A8A8A);

    public final String id;
    public final int color;

    Category(String id, int color) {
        this.id = id;
        this.color = color;
    }

    public MutableComponent displayName() {
        return Component.translatable("category.relic_bonds." + id);
    }
}
