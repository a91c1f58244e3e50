/*
 * Stores the last value it receives. Null is both its starting value and the success value that
 * ReplyAdapter hands over.
 */
package callbacks;

import playback.ValueConsumer;

/** Keeps the last result it got. */
public class ResultHandler implements ValueConsumer {
    public final int kind;
    public Object result;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        result = value;
    }
}
