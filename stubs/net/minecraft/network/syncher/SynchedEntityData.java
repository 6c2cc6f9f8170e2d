// Stand-in for Minecraft's synced entity data: values by id, with the changes the server sends to clients.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {

    private static final Map<Class<?>, Integer> IDS = new HashMap<>();

    /** A value sent to clients. */
    public record DataValue(EntityDataAccessor<?> accessor, Object value) {
    }

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Set<Integer> dirty = new TreeSet<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Ids are counted per class. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, Class<T> serializer) {
        return new EntityDataAccessor<>(IDS.merge(owner, 1, Integer::sum) - 1);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor.id());
    }

    /** A changed value is marked to send, and the entity hears of it. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        if (!Objects.equals(values.get(accessor.id()), value)) {
            values.put(accessor.id(), value);
            entity.m_7350_(accessor);
            dirty.add(accessor.id());
        }
    }

    /** The changed values in id order, each once. */
    public List<DataValue> packDirty() {
        List<DataValue> changed = new ArrayList<>();
        dirty.forEach(id -> changed.add(new DataValue(new EntityDataAccessor<>(id), values.get(id))));
        dirty.clear();
        return changed;
    }

    /** On a client: takes the sent values, and the entity hears of each. */
    public void assignValues(List<DataValue> sent) {
        for (DataValue value : sent) {
            values.put(value.accessor().id(), value.value());
            entity.m_7350_(value.accessor());
        }
    }
}
