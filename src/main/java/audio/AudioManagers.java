/*
 * Fetches the audio manager once on a new thread and caches it, blocking the caller until the gate
 * is opened.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

import app.tasks.TaskRunnable;

import playback.ConditionGate;

/** Entry to the cached audio manager, fetched once on a thread of its own. */
public final class AudioManagers {
    /**
     * Synchronized so that concurrent first callers start only one fetch thread. Once the cache is
     * filled, calls return it without blocking.
     */
    public static synchronized AudioManager getAudioManager(Context context) {
        if (AudioServices.audioManager == null) {
            ConditionGate gate = new ConditionGate();
            new Thread(new TaskRunnable(context, gate, 9)).start();
            gate.block();
        }
        return AudioServices.audioManager;
    }
}
