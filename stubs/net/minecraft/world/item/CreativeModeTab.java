// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab; the loaders' tab events fill it. */
public class CreativeModeTab {
    private final int column;
    private final Component displayName;

    /**
     * The row and icon supplier are dropped here, whereas Minecraft keeps both to place the tab
     * and draw its icon.
     */
    private CreativeModeTab(Row row, int column, Component displayName, Supplier<ItemStack> iconGenerator) {
        this.column = column;
        this.displayName = displayName;
    }

    public static Builder builder(Row row, int column) {
        return new Builder(row, column);
    }

    public int column() {
        return column;
    }

    public static class Builder {
        private final Row row;
        private final int column;
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;

        Builder(Row row, int column) {
            this.row = row;
            this.column = column;
        }

        public Builder title(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder icon(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = iconGenerator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(row, column, displayName, iconGenerator);
        }
    }

    public enum Row {
        TOP,
        BOTTOM
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemLike item) {
            accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
