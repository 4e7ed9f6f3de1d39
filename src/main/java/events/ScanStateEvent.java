package events;

/**
 * A category of the app-folder scan changed (0 image, 1 video, 2 audio, 3 file).
 */
public final class ScanStateEvent {
    public final int state;

    public ScanStateEvent(int state) {
        this.state = state;
    }
}
