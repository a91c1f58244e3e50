/*
 * Posts runnables to the wrapped handler. If that handler's looper has quit, the post is dropped
 * and the runnable never runs.
 */
package util;

import android.os.Handler;

/** Posts runnables to a handler's looper. */
public class LooperHandler {
    public Handler handler;

    public void post(Runnable r) {
        handler.post(r);
    }
}
