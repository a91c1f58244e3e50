/*
 * Object that network-type listeners hold weakly in order to reach their bandwidth tracker.
 */
package bandwidth;

/** Listener that leads to a bandwidth tracker. */
public class BandwidthListenerRef {
    public BandwidthTracker tracker;
}
