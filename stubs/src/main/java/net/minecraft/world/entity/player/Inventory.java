// Part of the stand-in for the game (Minecraft 1.21.1): the player's 41-slot inventory (0–8 hotbar, 9–35 main, 36–39 armour FEET..HEAD, 40 offhand).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40, SIZE = 41;

    public final Player player;
    public int selected;
    private final ItemStack[] items = new ItemStack[SIZE];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return SIZE; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.EMPTY; }
    /**
     * A slot of 41 or more throws here, unlike the game's Inventory, which ignores it; a negative
     * slot throws in both.
     */
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Merges (selected, offhand, 0–35), then fills empty 0–35; shrinks the stack; true if all went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        merge(selected, stack);
        merge(SLOT_OFFHAND, stack);
        for (int i = 0; i < INVENTORY_SIZE; i++) merge(i, stack);
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty()) continue;
            int n = Math.min(stack.getCount(), stack.getMaxStackSize());
            items[i] = stack.copyWithCount(n);
            stack.shrink(n);
        }
        if (!stack.isEmpty() && player.isCreative()) stack.setCount(0);
        return stack.isEmpty();
    }

    private void merge(int slot, ItemStack stack) {
        ItemStack have = items[slot];
        if (stack.isEmpty() || have.isEmpty() || !ItemStack.isSameItemSameComponents(have, stack)) return;
        int n = Math.min(stack.getCount(), have.getMaxStackSize() - have.getCount());
        if (n <= 0) return;
        have.grow(n);
        stack.shrink(n);
    }
}
