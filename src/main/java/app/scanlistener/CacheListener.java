package app.scanlistener;

/**
 * Receives the steps of an app-folder scan (CacheScanner writes into the ScanFragment that
 * implements it).
 */
public interface CacheListener {
}
