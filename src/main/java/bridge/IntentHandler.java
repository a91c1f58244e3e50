/*
 * Callback that handles one intent for the messaging worker.
 */
package bridge;

import android.content.Intent;

/** Caller's handler of intents. */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
