// Part of the stand-in for the game (Minecraft 1.21.1): a sound known by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public ResourceLocation getLocation() { return location; }
}
