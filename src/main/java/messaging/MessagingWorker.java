/*
 * Holds queued intents, their handler and the executor that drains them. Code that touches the
 * queue locks on the queue itself.
 */
package messaging;

import bridge.IntentHandler;

import executors.SerialExecutor;

import java.util.ArrayDeque;

/** Queue of intents handled one at a time. */
public class MessagingWorker {
    public SerialExecutor executor;
    public final ArrayDeque<IntentWork> queue = new ArrayDeque<>();
    public IntentHandler handler;
}
