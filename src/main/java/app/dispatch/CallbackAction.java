/*
 * Turns a task's completion into a channel answer. As a BiConsumer it can be given to
 * Completer.addListener. It sends an error to the wrapped ReplyCallback's error method and a
 * result to its success method.
 */
package app.dispatch;

import app.messaging.ReplyCallback;

import java.util.function.BiConsumer;

/** Callback whose kind picks its role: 8 an analytics event, 20 a task listener that answers a reply. */
public final class CallbackAction implements BiConsumer<Object, Throwable> {
    public final Object first, second;
    public final int kind;

    public CallbackAction(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public CallbackAction(Object first, int kind) {
        this(first, null, kind);
    }

    @Override
    public void accept(Object result, Throwable error) {
        // A non-null error wins even when a result is also passed. first must be a ReplyCallback,
        // or the cast throws.
        if (error != null) {
            ((ReplyCallback) first).error(error);
        } else {
            ((ReplyCallback) first).success(result);
        }
    }
}
