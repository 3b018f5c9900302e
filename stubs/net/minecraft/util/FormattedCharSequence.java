// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A styled run of text ready to draw (a wrapped line). */
public interface FormattedCharSequence {
    String getString();

    Style getStyle();

    static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence() {
            @Override
            public String getString() {
                return text;
            }

            @Override
            public Style getStyle() {
                return style;
            }
        };
    }
}
