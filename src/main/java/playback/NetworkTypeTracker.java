/*
 * Holds the current network type. Each set runs one notification per weakly held bandwidth
 * listener, synchronously and under this tracker's lock.
 */
package playback;

import app.dispatch.DispatchRunnable;

import bandwidth.BandwidthListenerRef;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import util.NetworkTypeNotification;

/** Current network type; tells its bandwidth listeners when it changes. */
public class NetworkTypeTracker {
    /**
     * Copy-on-write, so each loop sees a snapshot and listeners can be added during a
     * notification.
     */
    public final CopyOnWriteArrayList<WeakReference<BandwidthListenerRef>> listeners = new CopyOnWriteArrayList<>();
    private int networkType;

    public synchronized int getNetworkType() {
        return networkType;
    }

    public synchronized void setNetworkType(int type) {
        // The type is stored first, so a notification that calls getNetworkType on the same thread
        // sees the new value; the lock is reentrant.
        networkType = type;
        for (WeakReference<BandwidthListenerRef> ref : listeners) {
            new DispatchRunnable(new NetworkTypeNotification(ref, this), 27).run();
        }
    }
}
