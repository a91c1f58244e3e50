/*
 * Broadcast receiver that hands each broadcast to a dispatch job of kind 25, run at once on the
 * receiving thread. owner and listener must be set before a broadcast arrives.
 */
package audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.DispatchRunnable;
import app.dispatch.PlayerListener;

import concurrent.ReceiverRegistration;

/** Pauses the player when audio becomes noisy. */
public class NoisyAudioReceiver extends BroadcastReceiver {
    public ReceiverRegistration owner;
    public PlayerListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        new DispatchRunnable(this, 25).run();
    }
}
