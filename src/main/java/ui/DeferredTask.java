/*
 * Runs the stored action on the caller's thread. A null action throws.
 */
package ui;

/** Action whose run is deferred. */
public class DeferredTask {
    public Runnable action;

    public static void execute(DeferredTask task) {
        task.action.run();
    }
}
