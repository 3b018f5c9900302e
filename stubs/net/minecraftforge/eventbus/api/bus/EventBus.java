// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The bus of one event class: listeners are called in the order they were added. */
public final class EventBus<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();

    private EventBus() {}

    public static <T> EventBus<T> create(Class<T> type) {
        return create(BusGroup.DEFAULT, type);
    }

    @SuppressWarnings("unchecked")
    public static <T> EventBus<T> create(BusGroup group, Class<T> type) {
        return (EventBus<T>) group.buses.computeIfAbsent(type, t -> new EventBus<T>());
    }

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    /** Host side: hands the event to every listener. */
    public void post(T event) {
        for (Consumer<T> listener : new ArrayList<>(listeners)) {
            listener.accept(event);
        }
    }
}
