// Part of the stand-in for the game (Minecraft 1.21.1): the set of sounds a block makes (named, no audio here).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType ANVIL = new SoundType("anvil");

    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
