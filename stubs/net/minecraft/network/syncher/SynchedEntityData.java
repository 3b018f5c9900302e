// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

/** An entity's replicated values: set marks them dirty and tells the entity; the host copies them to the client. */
public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items;
    private boolean dirty;

    private SynchedEntityData(Entity entity, Map<Integer, DataItem<?>> items) {
        this.entity = entity;
        this.items = items;
    }

    /**
     * The owner is ignored: ids come from one global counter, while Minecraft numbers them per
     * class after its superclass's ids and caps them at 254.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) items.get(key.id());
        if (item == null) {
            throw new IllegalArgumentException("Data value id not defined: " + key.id());
        }
        return item;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.onSyncedDataUpdated(key);
        }
    }

    /** The changed values since the last call, for the host to send to clients. */
    public List<DataValue<?>> packDirty() {
        // Empty when nothing changed; Minecraft returns null then.
        List<DataValue<?>> out = new ArrayList<>();
        if (dirty) {
            for (DataItem<?> item : items.values()) {
                if (item.dirty) {
                    item.dirty = false;
                    out.add(item.pack());
                }
            }
            dirty = false;
        }
        return out;
    }

    /** Every value, for a new client copy. */
    public List<DataValue<?>> getNonDefaultValues() {
        // Includes values still at their default and is never null, unlike Minecraft.
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) {
            out.add(item.pack());
        }
        return out;
    }

    /** Applies values sent by the host, telling the entity of each. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            DataItem item = items.get(value.id());
            if (item != null) {
                // No serializer match is checked, where Minecraft throws IllegalStateException.
                item.value = value.value();
                entity.onSyncedDataUpdated(item.accessor);
            }
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        DataValue<T> pack() {
            return new DataValue<>(accessor.id(), accessor.serializer(), value);
        }
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (items.containsKey(key.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            }
            items.put(key.id(), new DataItem<>(key, value));
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, items);
        }
    }
}
