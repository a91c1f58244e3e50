/*
 * Static slot for the audio manager that AudioManagers returns after its fetch.
 */
package audio;

import android.media.AudioManager;

/** Cache of the audio manager. */
public final class AudioServices {
    public static AudioManager audioManager;
}
