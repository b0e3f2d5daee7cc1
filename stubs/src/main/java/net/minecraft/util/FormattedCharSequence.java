// Part of the stand-in for the game (Minecraft 1.21.1): a line of styled text ready to draw.
package net.minecraft.util;

import net.minecraft.network.chat.Component;

public record FormattedCharSequence(Component component) {
    public static FormattedCharSequence of(Component component) { return new FormattedCharSequence(component); }
}
