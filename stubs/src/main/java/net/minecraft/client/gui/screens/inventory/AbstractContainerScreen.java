// Part of the stand-in for the game (Minecraft 1.21.1): a screen showing a container menu and its slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Closes when the server closed the menu (the game gets a close packet), else ticks the container. */
    @Override
    public void tick() {
        // Closes when the server player's open menu differs from this one; the game instead closes
        // the container when the local player is dead or removed.
        ServerPlayer sp = minecraft.getServerPlayer();
        if (sp != null && sp.containerMenu != menu) minecraft.setScreen(null);
        else containerTick();
    }

    protected void containerTick() {}

    protected abstract void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.renderBackground(g, mouseX, mouseY, partial);
        renderBg(g, partial, mouseX, mouseY);
    }

    /** Background and widgets, then the slots' items (hovered slot highlighted) and the labels. */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        hoveredSlot = null;
        for (Slot s : menu.slots) {
            // Only the item is drawn, unlike the game, which also draws the stack count and
            // durability bar and skips inactive slots.
            g.renderItem(s.getItem(), s.x, s.y);
            if (mouseX >= leftPos + s.x - 1 && mouseX < leftPos + s.x + 17 && mouseY >= topPos + s.y - 1 && mouseY < topPos + s.y + 17) {
                hoveredSlot = s;
                g.fill(s.x, s.y, s.x + 16, s.y + 16, 0x80FFFFFF);
            }
        }
        renderLabels(g, mouseX, mouseY);
        g.pose().popPose();
        g.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    /** The hovered slot's item tooltip. */
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            g.renderTooltip(font, getTooltipFromItem(minecraft, hoveredSlot.getItem()), mouseX, mouseY);
        }
    }

    /** Widgets first; a click on a slot goes to the server menu (with Shift: quick move). */
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (super.mouseClicked(mx, my, button)) return true;
        // Only PICKUP and QUICK_MOVE clicks are sent, unlike the game, which also handles drags,
        // double clicks, middle clicks and clicks outside the window that drop the carried stack.
        for (Slot s : menu.slots) {
            if (mx >= leftPos + s.x - 1 && mx < leftPos + s.x + 17 && my >= topPos + s.y - 1 && my < topPos + s.y + 17) {
                if (minecraft.gameMode != null) minecraft.gameMode.handleInventoryMouseClick(menu.containerId, s.index, button,
                    hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // Fixed to E here, where the game checks the rebindable inventory key and also handles the
        // hotbar number keys and the drop key on the hovered slot.
        if (key == GLFW.GLFW_KEY_E) {
            onClose();
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    /** Closing the screen closes the menu on the server (which hands back its items). */
    @Override
    public void onClose() {
        ServerPlayer sp = minecraft.getServerPlayer();
        if (sp != null && sp.containerMenu == menu) sp.closeContainer();
        super.onClose();
    }
}
