package trace;

/**
 * Shortens a stack trace.
 */
public interface MapProvider {
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
