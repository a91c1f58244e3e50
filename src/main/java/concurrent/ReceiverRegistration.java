/*
 * Pairs a noisy-audio receiver with the context it is registered on and a flag that says whether
 * it is registered.
 */
package concurrent;

import android.content.Context;

import audio.NoisyAudioReceiver;

/** A noisy-audio receiver and whether it is registered. */
public class ReceiverRegistration {
    public Context context;
    public NoisyAudioReceiver receiver;
    public boolean registered;
}
