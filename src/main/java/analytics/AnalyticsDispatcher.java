/*
 * Stores the time of the last event for each event id, then hands the event to every listener in
 * queue order. Times come from the elapsed realtime clock, which keeps counting through sleep.
 */
package analytics;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.ListenerGroup;

/** Sends analytics events to its listeners and keeps the last time of each event id. */
public class AnalyticsDispatcher {
    public final ListenerGroup listeners = new ListenerGroup();
    public final Map<Integer, EventTime> eventTimes = new ConcurrentHashMap<>();

    public EventTime currentEventTime() {
        return new EventTime(SystemClock.elapsedRealtime(), null);
    }

    public void sendEvent(EventTime eventTime, int eventId, Object event) {
        // The time is stored before listeners run, so a listener reading eventTimes sees this
        // event. ConcurrentHashMap rejects null, so eventTime must not be null.
        eventTimes.put(eventId, eventTime);
        listeners.sendEvent(eventId, event);
    }
}
