// Part of the stand-in for the game (Minecraft 1.21.1): the particle kinds the mod shows.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType END_ROD = of("end_rod");
    public static final SimpleParticleType FLAME = of("flame");
    public static final SimpleParticleType REVERSE_PORTAL = of("reverse_portal");
    public static final SimpleParticleType TOTEM_OF_UNDYING = of("totem_of_undying");
    public static final SimpleParticleType WAX_ON = of("wax_on");

    private static SimpleParticleType of(String name) {
        return new SimpleParticleType(ResourceLocation.withDefaultNamespace(name));
    }
}
