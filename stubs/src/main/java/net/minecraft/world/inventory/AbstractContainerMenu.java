// Part of the stand-in for the game (Minecraft 1.21.1): a menu of slots and synced ints over containers.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Nothing to copy: the stand-in's client shows this same menu instance, so its screen reads the data directly. */
    protected void addDataSlots(ContainerData data) {
    }

    public ItemStack getCarried() { return carried; }

    public void slotsChanged(Container container) {
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.position().distanceToSqr(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) <= 64.0, true);
    }

    /** A click on a slot: PICKUP swaps or merges with the carried stack (button 1 = one item / half), QUICK_MOVE shift-clicks. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.hasItem() && ItemStack.isSameItem(slot.getItem(), moved))
                moved = quickMoveStack(player, slotId);
            return;
        }
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (!in.isEmpty()) carried = slot.remove(button == 0 ? in.getCount() : (in.getCount() + 1) / 2);
        } else if (slot.mayPlace(carried)) {
            if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, carried)) {
                int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - in.getCount());
                if (n > 0) {
                    ItemStack put = carried.split(n);
                    if (in.isEmpty()) slot.set(put);
                    else { in.grow(n); slot.setChanged(); }
                }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = in;
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    /** Moves as much of the stack as fits into slots [start, end): first onto equal stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                if (pass == 0) {
                    if (in.isEmpty() || !stack.isStackable() || !ItemStack.isSameItemSameComponents(in, stack)) continue;
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
                    if (n <= 0) continue;
                    in.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                } else if (in.isEmpty() && slot.mayPlace(stack)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                    slot.setByPlayer(stack.split(n));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Closing the menu: the carried stack goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            giveBack(player, carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Hands every stack of the container back to the player; what does not fit is dropped. */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.removeItemNoUpdate(i);
            if (!s.isEmpty()) giveBack(player, s);
        }
    }

    private static void giveBack(Player player, ItemStack s) {
        player.getInventory().add(s);
        if (!s.isEmpty()) player.drop(s, false);
    }
}
