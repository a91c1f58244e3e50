/*
 * Immutable pair of an elapsed realtime reading in milliseconds and a media period that may be
 * null.
 */
package analytics;

import source.PeriodKey;

/** Time and period at which an analytics event happened. */
public class EventTime {
    public final long realtimeMs;
    public final PeriodKey period;

    public EventTime(long realtimeMs, PeriodKey period) {
        this.realtimeMs = realtimeMs;
        this.period = period;
    }
}
