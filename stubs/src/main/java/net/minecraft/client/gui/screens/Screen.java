// Part of the stand-in for the game (Minecraft 1.21.1): a GUI screen with widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    public final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: sizes the screen to the window and rebuilds its widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}

    public void tick() {}

    public void removed() {}

    public boolean isPauseScreen() {
        return true;
    }

    public static boolean hasShiftDown() {
        // Reads a flag kept on the Minecraft stub, where the game polls the left and right Shift
        // keys through GLFW.
        return Minecraft.getInstance().shiftDown;
    }

    /** The item's tooltip lines: its name, then what ItemTooltipEvent listeners add. */
    public static List<Component> getTooltipFromItem(Minecraft mc, ItemStack stack) {
        // Starts from the hover name alone, unlike the game, which builds the full tooltip through
        // ItemStack.getTooltipLines (lore, enchantments, attribute lines) and fires
        // ItemTooltipEvent from there.
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc.player, lines));
        return lines;
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderBackground(g, mouseX, mouseY, partial);
        for (Button b : renderables) b.render(g, font, mouseX, mouseY);
        for (Button b : renderables) b.renderTooltip(g, font, mouseX, mouseY);
    }

    /** Darkens the world behind the screen. */
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    /** The first widget under the mouse takes the click and the focus. */
    public boolean mouseClicked(double mx, double my, int button) {
        for (Button b : renderables) {
            if (b.mouseClicked(mx, my, button)) {
                setFocused(b);
                return true;
            }
        }
        return false;
    }

    /** Escape closes, Tab moves the focus, other keys go to the widgets. */
    public boolean keyPressed(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        // Tab always moves the focus forward here, even with Shift held, where the game moves it
        // backward.
        if (key == GLFW.GLFW_KEY_TAB && !renderables.isEmpty()) {
            int i = renderables.indexOf(focused());
            setFocused(renderables.get((i + 1) % renderables.size()));
            return true;
        }
        for (Button b : renderables) if (b.keyPressed(key, scan, mods)) return true;
        return false;
    }

    private Button focused() {
        for (Button b : renderables) if (b.focused) return b;
        return null;
    }

    private void setFocused(Button f) {
        for (Button b : renderables) b.focused = b == f;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
