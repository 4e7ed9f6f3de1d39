package constants;

/**
 * Options of the media scans.
 */
public final class MediaConstants {
    public static int flags;
}
