// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
