// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A button showing "name: value"; each click moves to the next value and reports it. */
public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> label;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value,
                        Function<T, Component> label, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.values = values;
        this.label = label;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        // Uses literal labels here; the game uses its translated ON and OFF option texts.
        return new Builder<Boolean>(b -> Component.literal(b ? "ON" : "OFF"), initial).withValues(List.of(true, false));
    }

    public static <T> Builder<T> builder(Function<T, Component> label, T initial) {
        return new Builder<>(label, initial);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Always steps forward; the game's cycle button steps back when Shift is held.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChanged(this, value);
    }

    private void setValue(T value) {
        this.value = value;
        setMessage(name.copy().append(": ").append(label.apply(value)));
    }

    public interface OnValueChange<T> {
        void onValueChanged(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> label;
        private final T initial;
        private List<T> values = List.of();

        Builder(Function<T, Component> label, T initial) {
            this.label = label;
            this.initial = initial;
        }

        public Builder<T> withValues(List<T> values) {
            this.values = values;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, initial, label, onValueChange);
        }
    }
}
