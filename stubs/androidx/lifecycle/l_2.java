// Stand-in for androidx.lifecycle's lifecycle events.
package androidx.lifecycle;

/** Stand-in lifecycle events. */
public enum l_2 {
    ON_PAUSE, ON_STOP
}
