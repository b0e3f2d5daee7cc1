// Part of the stand-in for the game (Minecraft 1.21.1): a set of enabled features (only the default one here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
