// Part of the stand-in for the game (Minecraft 1.21.1): text colours and formats.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA(0x00AAAA), DARK_RED(0xAA0000), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555),
    GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), WHITE(0xFFFFFF), BOLD(null), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    /** The RGB colour, or null for a format such as BOLD. */
    public Integer getColor() { return color; }

    public boolean isColor() { return color != null; }
}
