/*
 * Registers a one-shot display info callback and maps the override network type to a tracker type.
 * Override values 3, 4 or 5 give 10, and any other value gives 5. If registration throws a
 * RuntimeException, the tracker gets 5 at once instead of waiting for a callback.
 */
package playback;

import android.content.Context;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

/** Refines a 4G network type to 5G non-standalone from the telephony display info. */
public final class TelephonyOverride {
    public static void update(Context context, NetworkTypeTracker tracker) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Runnable::run runs the callback on whatever thread the system delivers it on, with
            // no hop to another thread.
            manager.registerTelephonyCallback(Runnable::run, new DisplayInfoCallback() {
                @Override
                public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
                    // Only the first display info counts.
                    manager.unregisterTelephonyCallback(this);
                    int override = info.getOverrideNetworkType();
                    // Example: an override of 4 sets type 10, and an override of 0 sets type 5.
                    tracker.setNetworkType(override == 3 || override == 4 || override == 5 ? 10 : 5);
                }
            });
        } catch (RuntimeException e) {
            tracker.setNetworkType(5);
        }
    }

    /** Telephony callback that takes display info. */
    private abstract static class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    }
}
