// Part of the stand-in for the game (Minecraft 1.21.1): a damage type with its tags.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public record DamageType(String msgId, boolean bypassesArmor, Set<TagKey<DamageType>> tags) {
    @SafeVarargs
    public DamageType(String msgId, boolean bypassesArmor, TagKey<DamageType>... tags) {
        this(msgId, bypassesArmor, Set.of(tags));
    }
}
