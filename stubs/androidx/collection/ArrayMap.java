package androidx.collection;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Minimal stand-in for androidx.collection's ArrayMap, so Glide runs without its androidx
 * dependencies: a SimpleArrayMap that is also a java.util.Map. Its keySet, values and
 * entrySet views are read-only.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    /** Creates an empty map. */
    public ArrayMap() {
    }

    /** Puts every entry of the other map. */
    @Override
    public void putAll(Map<? extends K, ? extends V> other) {
        for (Map.Entry<? extends K, ? extends V> e : other.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    /** A read-only view of the keys, in insertion order. */
    @Override
    public Set<K> keySet() {
        return Collections.unmodifiableSet(backing().keySet());
    }

    /** A read-only view of the values, in insertion order. */
    @Override
    public Collection<V> values() {
        return Collections.unmodifiableCollection(backing().values());
    }

    /** A read-only view of the entries, in insertion order. */
    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return Collections.unmodifiableMap(backing()).entrySet();
    }
}
