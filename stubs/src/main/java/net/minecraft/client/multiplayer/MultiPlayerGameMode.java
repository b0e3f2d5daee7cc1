// Part of the stand-in for the game (Minecraft 1.21.1): the client game mode (menu button clicks).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Sends a slot click to the server: on its next tick the open menu with that id gets clicked(...). */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type) {
        ServerPlayer sp = minecraft.getServerPlayer();
        if (sp == null) return;
        sp.getServer().tell(new TickTask(sp.getServer().getTickCount(), () -> {
            AbstractContainerMenu menu = sp.containerMenu;
            if (menu != null && menu.containerId == containerId) menu.clicked(slotId, button, type, sp);
        }));
    }

    /** Sends the click to the server: on its next tick the open menu with that id gets clickMenuButton. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer sp = minecraft.getServerPlayer();
        if (sp == null) return;
        sp.getServer().tell(new TickTask(sp.getServer().getTickCount(), () -> {
            AbstractContainerMenu menu = sp.containerMenu;
            if (menu != null && menu.containerId == containerId) menu.clickMenuButton(sp, buttonId);
        }));
    }
}
