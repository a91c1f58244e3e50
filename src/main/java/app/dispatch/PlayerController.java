/*
 * Gives dispatch jobs the analytics dispatcher that player events are sent through.
 */
package app.dispatch;

import analytics.AnalyticsDispatcher;

/** Player front end that owns the analytics dispatcher. */
public class PlayerController {
    public AnalyticsDispatcher analytics;
}
