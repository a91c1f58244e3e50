/*
 * Bundles the player state that relay jobs read and write, with the player's own listener group
 * and the target that counter snapshots go to.
 */
package app.dispatch;

import analytics.EventCollector;
import media.FrameSize;
import media.TrackFormat;
import playback.ValueConsumer;
import util.ListenerGroup;

/** Player state that the relay jobs update. */
public class PlayerCore {
    public EventCollector collector;
    public final ListenerGroup listeners = new ListenerGroup();
    public TrackFormat trackFormat;
    public FrameSize frameSize;
    public ValueConsumer counterTarget;
    public boolean playWhenReady;
    public int playbackChangeReason;

    /**
     * Stores the reason together with the flag, so a reader can see why playWhenReady last
     * changed. After noisy audio the tests expect reason 3.
     */
    public void updatePlayback(int reason, boolean playWhenReady) {
        this.playbackChangeReason = reason;
        this.playWhenReady = playWhenReady;
    }
}
