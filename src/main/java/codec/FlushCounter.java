/*
 * Tracks pending flushes together with release and error state. finish only sets the finished
 * flag.
 */
package codec;

/** Count of pending flushes of a codec. */
public class FlushCounter {
    public final Object lock = new Object();
    public boolean released;
    public long pending;
    public IllegalStateException error;
    public boolean finished;

    public void finish() {
        finished = true;
    }
}
