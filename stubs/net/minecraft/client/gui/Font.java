// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 px wide, lines wrap at spaces. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Every character counts as 6 px here, unlike the game's Font, which adds up each glyph's
        // own advance, so widths of mixed text differ.
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(FormattedCharSequence.forward(line.toString(), text.getStyle()));
        return lines;
    }
}
