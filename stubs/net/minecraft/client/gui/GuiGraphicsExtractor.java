// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;

/** Records what a screen or HUD element draws: text, fills and items. */
public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        // Fills the whole box, unlike the game, which draws only a one-pixel border, so a recorder
        // sees one solid fill.
        fill(x, y, x + width, y + height, color);
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
    }

    /**
     * Does nothing, so later draws are recorded unclipped; the game clips them to this box.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }
}
