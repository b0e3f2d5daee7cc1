// Part of the stand-in for the game (Minecraft 1.21.1): a damage source (type, direct and causing entity).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(DamageType type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageType type() { return type; }
    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }
}
