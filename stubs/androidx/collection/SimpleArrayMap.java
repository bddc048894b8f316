package androidx.collection;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Minimal stand-in for androidx.collection's SimpleArrayMap, so Glide runs without its
 * androidx dependencies: a LinkedHashMap whose entries can also be reached by index
 * (insertion order). Removals go through removeAt and writes through put, so subclasses
 * that override those see every change.
 */
public class SimpleArrayMap<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    /** Creates an empty map. */
    public SimpleArrayMap() {
    }

    /** The backing map, for ArrayMap's views. */
    Map<K, V> backing() {
        return map;
    }

    /** Number of entries. */
    public int size() {
        return map.size();
    }

    /** Whether there are no entries. */
    public boolean isEmpty() {
        return map.isEmpty();
    }

    /** Whether the key is present. */
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /** Whether the value is present. */
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    /** The value for the key, or null. */
    public V get(Object key) {
        return map.get(key);
    }

    /** Sets the value for the key; returns the old value or null. */
    public V put(K key, V value) {
        return map.put(key, value);
    }

    /** Puts every entry of the other map. */
    public void putAll(SimpleArrayMap<? extends K, ? extends V> other) {
        for (int i = 0; i < other.size(); i++) {
            put(other.keyAt(i), other.valueAt(i));
        }
    }

    /** Removes the key; returns its value or null. */
    public V remove(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : removeAt(index);
    }

    /** The key at the index, in insertion order. */
    public K keyAt(int index) {
        return entryAt(index).getKey();
    }

    /** The value at the index, in insertion order. */
    public V valueAt(int index) {
        return entryAt(index).getValue();
    }

    /** Replaces the value at the index; returns the old value. */
    public V setValueAt(int index, V value) {
        return entryAt(index).setValue(value);
    }

    /** Removes the entry at the index; returns its value. */
    public V removeAt(int index) {
        return map.remove(entryAt(index).getKey());
    }

    /** Removes every entry. */
    public void clear() {
        map.clear();
    }

    private int indexOf(Object key) {
        if (!map.containsKey(key)) {
            return -1;
        }
        int i = 0;
        for (K k : map.keySet()) {
            if (k == null ? key == null : k.equals(key)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private Map.Entry<K, V> entryAt(int index) {
        if (index < 0 || index >= map.size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }

    /** Equal to a SimpleArrayMap or Map with the same entries. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof SimpleArrayMap) {
            return map.equals(((SimpleArrayMap<?, ?>) o).map);
        }
        return o instanceof Map && map.equals(o);
    }

    /** The hash code of the entries, as for a java.util.Map. */
    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
