/*
 * Callback that the dispatch job of kind 14 calls to run one periodic update.
 */
package app.dispatch;

/** Caller's periodic update. */
public interface ScheduledUpdater {
    void runUpdate();
}
