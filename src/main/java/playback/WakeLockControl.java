/*
 * Holds the shared state that tracks the wake lock.
 */
package playback;

import state.SharedState;

/** Owner of the shared wake lock state. */
public class WakeLockControl {
    public SharedState lockState;
}
