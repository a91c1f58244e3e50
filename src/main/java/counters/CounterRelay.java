/*
 * Hands a counter snapshot to a consumer on the caller's thread, with no checks.
 */
package counters;

import app.dispatch.CounterSnapshot;

import playback.ValueConsumer;

/** Hands counter snapshots on. */
public final class CounterRelay {
    public static void deliver(ValueConsumer target, CounterSnapshot snapshot) {
        target.accept(snapshot);
    }
}
