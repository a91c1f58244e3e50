package playback;

import android.os.ConditionVariable;

/** Gate that a thread blocks on until another opens it. */
public class ConditionGate extends ConditionVariable {
}
