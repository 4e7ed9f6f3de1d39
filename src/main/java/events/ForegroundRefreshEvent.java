package events;

/** Asks the tools notification to rebuild itself (running-app count, torch state). */
public final class ForegroundRefreshEvent {
}
