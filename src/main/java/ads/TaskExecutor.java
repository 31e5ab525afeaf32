/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread created
 * on first use.
 */
package ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public ExecutorService executor;
    public static volatile TaskExecutor instance;

    public static TaskExecutor getInstance() {
        synchronized (TaskExecutor.class) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two concurrent first calls cannot each create an executor.
     */
    public synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }
}
