// Part of the stand-in for the game (Minecraft 1.21.1): a biome's climate.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;

    public Biome(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }

    /** The temperature falls with height above y 80; below 0.15 it snows instead of raining. */
    public boolean coldEnoughToSnow(BlockPos pos) {
        float t = temperature - Math.max(0, pos.getY() - 80) * 0.05F / 40.0F;
        return t < 0.15F;
    }
}
