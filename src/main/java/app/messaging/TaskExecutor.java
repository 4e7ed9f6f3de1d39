/*
 * Holds an executor and an initially empty ArrayMap named results; the constructor only stores the
 * given service.
 */
package app.messaging;

import androidx.collection.ArrayMap;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor {
    public final ArrayMap results = new ArrayMap<>();
    public final Executor executor;

    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
