// Part of the stand-in for the game (Minecraft 1.21.1): a clickable button widget.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class Button {
    public interface OnPress {
        void onPress(Button button);
    }

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean active = true;
    public boolean visible = true;
    public boolean focused;
    private Component message;
    private Tooltip tooltip;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, Tooltip tooltip) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
        this.tooltip = tooltip;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public boolean mouseClicked(double mx, double my, int button) {
        if (!active || button != 0 || !isMouseOver(mx, my)) return false;
        // Unlike the game, where a click also plays the button click sound through the sound
        // manager before the press handler runs, this stub only calls onPress, and keyPressed
        // below skips the sound too.
        onPress();
        return true;
    }

    /** Enter or Space presses a focused button. */
    public boolean keyPressed(int key, int scan, int mods) {
        if (!active || !visible || !focused) return false;
        if (key != GLFW.GLFW_KEY_ENTER && key != GLFW.GLFW_KEY_SPACE && key != GLFW.GLFW_KEY_KP_ENTER) return false;
        onPress();
        return true;
    }

    public void render(GuiGraphics g, Font font, int mx, int my) {
        if (!visible) return;
        boolean hover = active && isMouseOver(mx, my);
        // Flat colored fills and an outline are drawn here, where the game draws button sprites
        // for the enabled, hovered and disabled states.
        g.fill(x, y, x + width, y + height, !active ? 0xFF2C2C2C : hover ? 0xFF5E5E8E : 0xFF4A4A55);
        g.renderOutline(x, y, width, height, focused || hover ? 0xFFFFFFFF : 0xFF000000);
        g.drawCenteredString(font, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** Draws the tooltip when the mouse is over the button. */
    public void renderTooltip(GuiGraphics g, Font font, int mx, int my) {
        if (tooltip != null && isMouseOver(mx, my)) g.renderTooltip(font, List.of(tooltip.message()), mx, my);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private Tooltip tooltip;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress, tooltip);
        }
    }
}
