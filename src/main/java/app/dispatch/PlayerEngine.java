/*
 * Gives the session-id job a context and the holder whose observer receives the new id.
 */
package app.dispatch;

import android.content.Context;

import holder.ValueHolder;

/** Player engine whose audio session id DispatchRunnable kind 0 generates. */
public class PlayerEngine {
    public ValueHolder audioSessionHolder;
    public Context context;
}
