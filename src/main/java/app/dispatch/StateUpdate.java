/*
 * Function a caller supplies to compute a new state from the current one.
 */
package app.dispatch;

/** Caller's function from the old state to the new one. */
public interface StateUpdate {
    Object apply(Object state);
}
