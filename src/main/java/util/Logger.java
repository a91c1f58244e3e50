/*
 * Sends error messages with their throwable to the Android log.
 */
package util;

import android.util.Log;

/** Logging entry of the player code. */
public final class Logger {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
