/*
 * Pairs one weakly held bandwidth listener with the tracker whose change it reports. Kind 27 does
 * nothing once the listener has been collected.
 */
package util;

import bandwidth.BandwidthListenerRef;

import java.lang.ref.WeakReference;

import playback.NetworkTypeTracker;

/** Tells one bandwidth listener that the network type changed. */
public class NetworkTypeNotification {
    public final WeakReference<BandwidthListenerRef> listenerRef;
    public final NetworkTypeTracker observer;

    public NetworkTypeNotification(WeakReference<BandwidthListenerRef> listenerRef, NetworkTypeTracker observer) {
        this.listenerRef = listenerRef;
        this.observer = observer;
    }
}
