package app.cleanup;

/**
 * CleanupLauncher passes it a new CleanTaskManager in a() and calls start in b().
 */
public interface TaskCallback {

    void setManager(CleanTaskManager manager);
    void start();
}
