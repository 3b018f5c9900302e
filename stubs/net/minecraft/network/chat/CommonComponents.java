// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {}
}
