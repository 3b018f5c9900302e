// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

/** 36 main slots (0 to 8 the hotbar) and the off hand. */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot == INVENTORY_SIZE) {
            offhand = stack;
        } else {
            items[slot] = stack;
        }
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    public ItemStack getOffhand() {
        return offhand;
    }

    public void setOffhand(ItemStack stack) {
        offhand = stack;
    }

    /** Whether a stack of the same item is held anywhere. */
    public boolean contains(ItemStack stack) {
        for (ItemStack item : items) {
            if (!item.isEmpty() && item.is(stack.getItem())) {
                return true;
            }
        }
        return !offhand.isEmpty() && offhand.is(stack.getItem());
    }

    /** Merges into stacks of the same item, then fills free slots; false when some is left over. */
    public boolean add(ItemStack stack) {
        for (ItemStack item : items) {
            if (stack.isEmpty()) {
                return true;
            }
            if (!item.isEmpty() && item.is(stack.getItem())) {
                int moved = Math.min(stack.getCount(), item.getMaxStackSize() - item.getCount());
                item.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
