/*
 * Holds one message with its target and its processed, delivered and canceled flags.
 */
package app.dispatch;

/** Message queued for delivery to a target on another thread. */
public class QueuedMessage {
    public Target target;
    public int type;
    public Object payload;
    public boolean processed;
    public boolean delivered;
    public boolean canceled;

    /**
     * Sets both flags under this object's lock and wakes every thread waiting on it. A waiter that
     * checks processed after wait therefore sees the outcome.
     */
    public synchronized void markProcessed(boolean delivered) {
        this.processed = true;
        this.delivered = delivered;
        notifyAll();
    }

    /** Receiver of a queued message. */
    public interface Target {
        void handleMessage(int type, Object payload) throws PlayerException;
    }
}
