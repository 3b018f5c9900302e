// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** Extension point: the mod list opens the mod's config screen over its own screen. */
public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
