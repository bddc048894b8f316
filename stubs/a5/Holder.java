package a5;

/**
 * Stand-in for a value holder used by the app's render code.
 */
public class Holder<T> {

    /** The value held. */
    public T value;
}
