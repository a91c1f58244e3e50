/*
 * Adds event times tied to a media period, read from the same elapsed realtime clock that
 * currentEventTime uses with a null period.
 */
package analytics;

import android.os.SystemClock;

import source.PeriodKey;

/** Analytics dispatcher as the player relay sees it, stamping events with a period. */
public class EventCollector extends AnalyticsDispatcher {
    public PeriodQueue periodQueue;

    /**
     * A null period gives the same result as currentEventTime.
     */
    public EventTime eventTimeFor(PeriodKey period) {
        return new EventTime(SystemClock.elapsedRealtime(), period);
    }

    /** Queue of media periods; only the one being read is kept. */
    public static class PeriodQueue {
        public PeriodKey readingPeriod;
    }
}
