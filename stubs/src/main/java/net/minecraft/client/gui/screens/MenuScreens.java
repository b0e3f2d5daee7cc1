// Part of the stand-in for the game (Minecraft 1.21.1): the menu type -> screen table of the client.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    public static <T extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends T> type, ScreenConstructor<T, U> factory) {
        Minecraft.getInstance().menuScreens.put(type, factory);
    }

    /** Shows the screen registered for the menu's type (nothing when none is registered). */
    @SuppressWarnings("unchecked")
    public static void open(AbstractContainerMenu menu, Component title) {
        Minecraft mc = Minecraft.getInstance();
        ScreenConstructor<AbstractContainerMenu, ?> factory =
            (ScreenConstructor<AbstractContainerMenu, ?>) mc.menuScreens.get(menu.getType());
        if (factory == null || mc.player == null) return;
        mc.setScreen(factory.create(menu, mc.player.getInventory(), title));
    }
}
