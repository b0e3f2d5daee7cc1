// Part of the stand-in for the game (Minecraft 1.21.1): a particle kind known by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation id) implements ParticleOptions {
}
