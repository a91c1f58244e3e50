/*
 * Runs tasks in submission order on one daemon thread, so pending tasks never keep the process
 * alive. The thread is not shut down anywhere in this class.
 */
package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs tasks one at a time, in order, on one thread of its own. */
public class SerialExecutor implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SerialExecutor");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }
}
