/*
 * Holds a value, the observer that is told of it, and the handler whose looper delivers that call.
 */
package holder;

import playback.ValueConsumer;
import util.LooperHandler;

/** Value whose observer is told of changes on a handler. */
public class ValueHolder {
    public Object value;
    public LooperHandler callbackHandler;
    public ValueConsumer observer;
}
