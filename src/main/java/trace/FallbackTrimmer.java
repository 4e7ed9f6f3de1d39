package trace;

import java.util.Arrays;

/**
 * Shortens a stack trace to its first and last 512 frames.
 */
public final class FallbackTrimmer {
    public static final int KEEP = 512;

    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 2 * KEEP) {
            return stackTrace;
        }
        StackTraceElement[] trimmed = Arrays.copyOf(stackTrace, 2 * KEEP);
        System.arraycopy(stackTrace, stackTrace.length - KEEP, trimmed, KEEP, KEEP);
        return trimmed;
    }
}
