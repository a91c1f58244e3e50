/*
 * Holds the elapsed renderer time. At 300000 ms, a kind 6 job flags the parent's state for reset
 * and sets the time back to zero.
 */
package renderer;

/** Elapsed time of a renderer, with the parent whose state it flags. */
public class ElapsedTimeTracker {
    public long elapsedMs;
    public Parent parent;

    /** Owner of the renderer state. */
    public static class Parent {
        public Object state;
    }
}
