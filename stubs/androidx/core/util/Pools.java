package androidx.core.util;

/**
 * Minimal stand-in for androidx.core's object pools, so Glide runs without its androidx
 * dependencies.
 */
public final class Pools {

    private Pools() {
    }

    /** A pool of reusable objects. */
    public interface Pool<T> {

        /** Takes an object from the pool, or returns null if it is empty. */
        T acquire();

        /** Puts an object back; returns false if the pool is full. */
        boolean release(T instance);
    }

    /** A pool backed by a fixed-size array; not thread-safe. */
    public static class SimplePool<T> implements Pool<T> {

        private final Object[] items;
        private int count;

        /** Creates a pool that holds at most maxPoolSize objects. */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("maxPoolSize must be > 0");
            }
            items = new Object[maxPoolSize];
        }

        /** Takes the most recently released object, or null. */
        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (count == 0) {
                return null;
            }
            T item = (T) items[--count];
            items[count] = null;
            return item;
        }

        /** Keeps the object if there is room; an object already pooled is an error. */
        @Override
        public boolean release(T instance) {
            for (int i = 0; i < count; i++) {
                if (items[i] == instance) {
                    throw new IllegalStateException("Already in the pool");
                }
            }
            if (count == items.length) {
                return false;
            }
            items[count++] = instance;
            return true;
        }
    }

    /** A SimplePool whose methods are synchronized. */
    public static class SynchronizedPool<T> extends SimplePool<T> {

        private final Object lock = new Object();

        /** Creates a pool that holds at most maxPoolSize objects. */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        /** Takes an object from the pool, or null. */
        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        /** Puts an object back; returns false if the pool is full. */
        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
