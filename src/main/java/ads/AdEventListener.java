package ads;

/** Shortens a stack trace before it is reported (implemented by MiscUtils). */
public interface AdEventListener {
    StackTraceElement[] collapseRepeatedFrames(StackTraceElement[] stackTrace);
}
