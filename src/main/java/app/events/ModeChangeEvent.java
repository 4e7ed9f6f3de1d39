package app.events;

/** Posted when a power-saving preset is applied; dimmingEnabled tells whether it dims the screen. */
public final class ModeChangeEvent {
    public final boolean dimmingEnabled;

    public ModeChangeEvent(boolean dimmingEnabled) {
        this.dimmingEnabled = dimmingEnabled;
    }
}
