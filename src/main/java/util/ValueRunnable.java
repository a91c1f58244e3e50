/*
 * Calls the holder's observer with the value on whatever thread runs it, so posting the runnable
 * to a handler decides the thread. A null observer throws.
 */
package util;

import holder.ValueHolder;

/** Hands a value to a holder's observer. */
public class ValueRunnable implements Runnable {
    public final ValueHolder holder;
    public final Object value;
    public final int kind;

    public ValueRunnable(ValueHolder holder, Object value, int kind) {
        this.holder = holder;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        holder.observer.accept(value);
    }
}
