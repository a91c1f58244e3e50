/*
 * Producer side of a Completer. Only the first setResult or setException takes effect; later calls
 * are ignored.
 */
package completion;

import concurrent.Completer;

/** Producer side of a task. */
public class TaskSource {
    public final Completer task = new Completer();

    public void setResult(Object result) {
        task.set(result);
    }

    public void setException(Exception error) {
        task.completeExceptionally(error);
    }
}
