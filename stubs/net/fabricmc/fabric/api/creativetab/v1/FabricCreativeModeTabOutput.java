// Stand-in for the host (Fabric API): only what Surf's Up calls.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Collects the stacks a tab is filled with, in order. */
public class FabricCreativeModeTabOutput {
    public final List<ItemStack> stacks = new ArrayList<>();

    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        stacks.add(stack);
    }
}
