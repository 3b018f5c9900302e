// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Colour and italic of a text. */
public record Style(TextColor color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public TextColor getColor() {
        return color;
    }

    public Style withColor(int rgb) {
        return new Style(TextColor.fromRgb(rgb), italic);
    }

    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? new Style(TextColor.fromRgb(format.getColor()), italic) : new Style(color, true);
    }
}
