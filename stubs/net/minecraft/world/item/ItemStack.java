// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** A count of one item. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final @Nullable Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        // This copies only the item and count, whereas Minecraft's copy also carries the stack's
        // data components.
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public Component getHoverName() {
        // This always gives the item's name, whereas Minecraft first uses a custom name set on the
        // stack.
        return getItem().getName(this);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public int getUseDuration(LivingEntity user) {
        return getItem().getUseDuration(this, user);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
