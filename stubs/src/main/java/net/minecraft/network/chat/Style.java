// Part of the stand-in for the game (Minecraft 1.21.1): the colour and formats of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable; a null field means "inherit from the parent text". */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null);
    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(Integer color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** The RGB colour, or null when none is set. */
    public Integer getColor() { return color; }

    public boolean isBold() { return bold == Boolean.TRUE; }

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic); }

    public Style withBold(Boolean b) { return new Style(color, b, italic); }

    public Style withItalic(Boolean i) { return new Style(color, bold, i); }

    public Style applyFormat(ChatFormatting f) {
        if (f.isColor()) return withColor(f.getColor());
        return f == ChatFormatting.BOLD ? withBold(true) : withItalic(true);
    }

    /** This style with its unset fields taken from parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic);
    }
}
