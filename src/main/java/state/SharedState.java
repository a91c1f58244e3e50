/*
 * Holds a value shared between threads. This class does no locking, so callers synchronize around
 * value.
 */
package state;

/** Value shared between threads under its own lock. */
public class SharedState {
    public Object value;
}
