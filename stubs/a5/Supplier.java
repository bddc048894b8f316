package a5;

/**
 * Stand-in for a supplier interface used by the app's render code.
 */
public interface Supplier {

    /** Returns a value. */
    Object get();
}
