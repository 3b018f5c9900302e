// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** A slider with a value from 0 to 1; a click sets it from the mouse position along the track. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        double old = value;
        value = Mth.clamp((event.x() - (getX() + 4)) / (getWidth() - 8), 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
