// Part of the stand-in for the game (Minecraft 1.21.1): GUI drawing on a Java2D image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Graphics2D g;
    private final AffineTransform base;
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();

    /** Draws on the image; GUI coordinates span guiWidth x guiHeight, scaled to the image size. */
    public GuiGraphics(BufferedImage image, int guiWidth, int guiHeight) {
        this.g = image.createGraphics();
        this.base = AffineTransform.getScaleInstance((double) image.getWidth() / guiWidth, (double) image.getHeight() / guiHeight);
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    private Graphics2D at() {
        AffineTransform t = new AffineTransform(base);
        t.concatenate(pose.last());
        g.setTransform(t);
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = at();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** Vertical gradient from colorFrom (top) to colorTo (bottom). */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        if (y1 == y2) return;
        Graphics2D g = at();
        g.setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public void renderOutline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color);
        fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return font.draw(at(), List.of(new Font.Seg(text, null)), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return font.draw(at(), Font.segs(text), x, y, color, shadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return font.draw(at(), Font.segs(text.component()), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** A placeholder for the item: a 16x16 square coloured from its id, its initial, and the count. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String name = id == null ? "?" : id.getPath();
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.6f, 0.85f);
        fill(x + 1, y + 1, x + 15, y + 15, rgb | 0xFF000000);
        renderOutline(x + 1, y + 1, 14, 14, 0xFF000000 | ((rgb & 0xFEFEFE) >> 1));
        Font font = new Font();
        String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        drawString(font, initial, x + 8 - font.width(initial) / 2, y + 4, 0xFFFFFFFF, true);
        // The game's renderItem draws no count; the count comes from renderItemDecorations, but
        // this stub draws it here.
        if (stack.getCount() > 1) {
            String n = String.valueOf(stack.getCount());
            drawString(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFFFF, true);
        }
    }

    /** A tooltip box with the lines, next to the mouse and kept on screen. */
    public void renderTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component c : lines) w = Math.max(w, font.width(c));
        int h = lines.size() * 10 - 2;
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w + 4 > width) x = Math.max(4, mouseX - 16 - w);
        if (y + h + 4 > height) y = height - h - 4;
        y = Math.max(4, y);
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        // A solid outline, whereas the game's tooltip border is a translucent purple gradient from
        // top to bottom.
        renderOutline(x - 3, y - 3, w + 6, h + 6, 0xFF5000FF);
        // Lines are evenly 10 apart here; the game's tooltip leaves 2 more pixels under the first
        // line when there are several.
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
    }
}
