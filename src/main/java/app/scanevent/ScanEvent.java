package app.scanevent;

/**
 * An app-folder scan ended: finished, or cut short by its time limit.
 */
public final class ScanEvent {
    public final boolean scanFinished;

    public ScanEvent(boolean scanFinished) {
        this.scanFinished = scanFinished;
    }
}
