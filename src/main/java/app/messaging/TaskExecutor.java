package app.messaging;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor {
    public final u.b_2 results = new u.b_2<>();
    public final Executor executor;

    /**
     * Only the Executor view of the service is kept, so it is never shut down here.
     */
    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
