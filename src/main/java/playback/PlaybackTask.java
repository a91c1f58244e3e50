package playback;

import store.StateBox;
import util.ValueRunnable;

/** Hands a new state to a box's observer. */
public class PlaybackTask extends ValueRunnable {
    public PlaybackTask(StateBox box, Object state, int kind) {
        super(box, state, kind);
    }
}
