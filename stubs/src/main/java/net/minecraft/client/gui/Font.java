// Part of the stand-in for the game (Minecraft 1.21.1): the GUI font, drawn with a bundled Java2D font.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final java.awt.Font PLAIN = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 9);
    private static final java.awt.Font BOLD = PLAIN.deriveFont(java.awt.Font.BOLD);
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    public final int lineHeight = 9;

    /** A run of text with one style. */
    record Seg(String text, Style style) {
        java.awt.Font awt() {
            return style != null && style.isBold() ? BOLD : PLAIN;
        }

        float width() {
            return (float) awt().getStringBounds(text, FRC).getWidth();
        }
    }

    /** The styled runs of the text, styles inherited from parent to child. */
    static List<Seg> segs(Component c) {
        List<Seg> out = new ArrayList<>();
        c.visit((text, style) -> out.add(new Seg(text, style)), Style.EMPTY);
        return out;
    }

    private static int width(List<Seg> segs) {
        float w = 0;
        for (Seg s : segs) w += s.width();
        return (int) Math.ceil(w);
    }

    public int width(String text) {
        return width(List.of(new Seg(text, null)));
    }

    public int width(Component text) {
        return width(segs(text));
    }

    public int width(FormattedCharSequence text) {
        return width(segs(text.component()));
    }

    /** Word-wraps the text (keeping its styles) to lines no wider than maxWidth; a longer word stays whole. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        List<Seg> line = new ArrayList<>(), word = new ArrayList<>();
        Seg space = null;
        for (Seg seg : segs(text)) {
            StringBuilder run = new StringBuilder();
            for (char ch : (seg.text() + "\u0000").toCharArray()) {
                boolean end = ch == '\u0000';
                if (!end && ch != ' ' && ch != '\n') {
                    run.append(ch);
                    continue;
                }
                if (run.length() > 0) word.add(new Seg(run.toString(), seg.style()));
                run.setLength(0);
                if (end) break;
                space = place(lines, line, word, space, maxWidth);
                if (ch == '\n') {
                    lines.add(line(line));
                    line.clear();
                    space = null;
                } else {
                    space = new Seg(" ", seg.style());
                }
            }
        }
        place(lines, line, word, space, maxWidth);
        lines.add(line(line));
        return lines;
    }

    /** Puts the word on the line (after the pending space) or on a new line when it does not fit. */
    private static Seg place(List<FormattedCharSequence> lines, List<Seg> line, List<Seg> word, Seg space, int maxWidth) {
        if (word.isEmpty()) return space;
        if (!line.isEmpty() && space != null) {
            if (width(line) + space.width() + width(word) > maxWidth) {
                lines.add(line(line));
                line.clear();
            } else {
                line.add(space);
            }
        }
        line.addAll(word);
        word.clear();
        return null;
    }

    private static FormattedCharSequence line(List<Seg> segs) {
        MutableComponent c = Component.empty();
        for (Seg s : segs) c.append(Component.literal(s.text()).withStyle(st -> s.style()));
        return FormattedCharSequence.of(c);
    }

    /** Draws the runs at (x, y) (top of the line); returns the x after the text. */
    int draw(Graphics2D g, List<Seg> segs, int x, int y, int color, boolean shadow) {
        // As in the game, a colour with an alpha under 4 counts as opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        float cx = x;
        for (Seg s : segs) {
            Integer rgb = s.style() == null ? null : s.style().getColor();
            int c = rgb == null ? color : (color & 0xFF000000) | (rgb & 0xFFFFFF);
            g.setFont(s.awt());
            if (shadow) {
                int sh = (c & 0xFF000000) | ((c & 0xFCFCFC) >> 2);
                g.setColor(new Color(sh, true));
                g.drawString(s.text(), cx + 1, y + 8);
            }
            g.setColor(new Color(c, true));
            g.drawString(s.text(), cx, y + 7);
            cx += s.width();
        }
        return (int) Math.ceil(cx) + (shadow ? 1 : 0);
    }
}
