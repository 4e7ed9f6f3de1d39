package events;

/**
 * Posted when an app's cache has been cleared.
 */
public final class CacheClearedEvent {
}
