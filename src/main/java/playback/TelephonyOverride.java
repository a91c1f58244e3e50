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
            manager.registerTelephonyCallback(Runnable::run, new DisplayListener(manager, tracker));
        } catch (RuntimeException e) {
            tracker.setNetworkType(5);
        }
    }

    /** Listener that takes the first display info only. */
    private static final class DisplayListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        private final TelephonyManager manager;
        private final NetworkTypeTracker tracker;

        DisplayListener(TelephonyManager manager, NetworkTypeTracker tracker) {
            this.manager = manager;
            this.tracker = tracker;
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
            manager.unregisterTelephonyCallback(this);
            int override = info.getOverrideNetworkType();
            tracker.setNetworkType(override == 3 || override == 4 || override == 5 ? 10 : 5);
        }
    }
}
