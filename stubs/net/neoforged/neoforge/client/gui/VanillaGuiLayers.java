// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");

    private VanillaGuiLayers() {}
}
