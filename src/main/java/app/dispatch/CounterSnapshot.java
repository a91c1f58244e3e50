package app.dispatch;

/** Snapshot of a player's counters. */
public class CounterSnapshot {
}
