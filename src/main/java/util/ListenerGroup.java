/*
 * Delivers events to listeners through a FIFO of flag and event pairs, so events queued earlier go
 * out before a newly sent one.
 */
package util;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ObjIntConsumer;

/** Listeners that get queued events in order, each with its flag. */
public class ListenerGroup {
    public final CopyOnWriteArrayList<ObjIntConsumer<Object>> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();

    public synchronized void queueEvent(int flag, Object event) {
        queue.add(new Object[] {flag, event});
    }

    /**
     * Drains the whole queue under the lock; with no listeners, queued events are dropped.
     * Example: queueEvent(1, a) then sendEvent(2, b) delivers a and then b to each listener.
     */
    public synchronized void sendEvent(int flag, Object event) {
        queueEvent(flag, event);
        Object[] queued;
        while ((queued = queue.poll()) != null) {
            for (ObjIntConsumer<Object> listener : listeners) {
                listener.accept(queued[1], (Integer) queued[0]);
            }
        }
    }

    /**
     * Clears only the listeners. Events still queued stay in the queue.
     */
    public void release() {
        listeners.clear();
    }
}
