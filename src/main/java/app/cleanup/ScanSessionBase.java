package app.cleanup;

/**
 * The scan session that the cleanup SDK hands back once it is ready (a CleanTaskManager).
 */
public interface ScanSessionBase {
}
