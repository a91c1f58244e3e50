/*
 * Holds queued strings and where to store them. Kind 22 writes them as one string, with each item
 * followed by the separator.
 */
package storage;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/** Queue of strings kept in shared preferences. */
public class PreferencesQueue {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public SharedPreferences preferences;
    public String queueName;
    public String separator;
}
