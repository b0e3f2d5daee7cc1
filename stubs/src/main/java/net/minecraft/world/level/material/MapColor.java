// Part of the stand-in for the game (Minecraft 1.21.1): the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor COLOR_PURPLE = new MapColor(0x7F3FB2);

    /** RGB. */
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
