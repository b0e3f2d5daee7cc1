// Part of the stand-in for the game (Minecraft 1.21.1): what a level is asked to show as particles.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
