// Part of the stand-in for the game (Minecraft 1.21.1): access to the registries (here the global BuiltInRegistries).
package net.minecraft.core;

public final class RegistryAccess {
    /** The only instance; a level's registryAccess() returns it. */
    public static final RegistryAccess BUILT_IN = new RegistryAccess();
}
