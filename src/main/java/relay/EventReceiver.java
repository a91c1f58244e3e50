/*
 * On each broadcast, runs a task of kind 13 at once on the receiving thread, passing itself and
 * the context. target is always a NetworkTypeTracker, since that is the only constructor.
 */
package relay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tasks.TaskRunnable;

import playback.NetworkTypeTracker;

/** Updates a network type tracker on connectivity broadcasts. */
public class EventReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public EventReceiver(NetworkTypeTracker target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new TaskRunnable(this, context, 13).run();
    }
}
