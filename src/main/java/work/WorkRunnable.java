/*
 * Drains the worker's queue, handling each intent and then completing its future. The lock is held
 * only while taking an item, so producers can add work in the meantime.
 */
package work;

import messaging.IntentWork;
import messaging.MessagingWorker;

/** Handles every queued intent of a worker in order. */
public final class WorkRunnable implements Runnable {
    public final MessagingWorker worker;
    public final int kind;

    public WorkRunnable(MessagingWorker worker, int kind) {
        this.worker = worker;
        this.kind = kind;
    }

    @Override
    public void run() {
        IntentWork work;
        // Stops when the queue is empty. If the handler throws, the loop ends, that item's future
        // stays incomplete and the remaining items stay queued.
        while ((work = poll()) != null) {
            worker.handler.handleIntent(work.intent);
            work.completion.complete(null);
        }
    }

    private IntentWork poll() {
        synchronized (worker.queue) {
            return worker.queue.poll();
        }
    }
}
