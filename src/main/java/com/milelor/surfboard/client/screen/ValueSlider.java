package com.milelor.surfboard.client.screen;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** A slider from min to max in steps of step; shows label(value) and hands each new value to the setter. */
public class ValueSlider extends AbstractSliderButton {
    private final double min, max, step;
    private final DoubleFunction<Component> label;
    private final DoubleConsumer setter;

    public ValueSlider(int x, int y, int width, int height, double value, double min, double max, double step,
                       DoubleFunction<Component> label, DoubleConsumer setter) {
        super(x, y, width, height, Component.empty(), (Mth.clamp(value, min, max) - min) / (max - min));
        this.min = min;
        this.max = max;
        this.step = step;
        this.label = label;
        this.setter = setter;
        updateMessage();
    }

    /** The slider position as a value in the shown units, snapped to the step. */
    private double current() {
        return Mth.clamp(min + Math.round(value * (max - min) / step) * step, min, max);
    }

    @Override
    protected void updateMessage() {
        setMessage(label.apply(current()));
    }

    @Override
    protected void applyValue() {
        setter.accept(current());
    }
}
