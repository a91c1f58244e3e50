/*
 * Work that produces a task's result and may throw any exception.
 */
package bridge;

/** Caller's work that gives a task's result. */
public interface TaskCallable {
    Object call() throws Exception;
}
