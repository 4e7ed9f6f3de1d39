package batteryevents;

/** Posted when the remaining-time factor changes; a factor of 0 only asks for a refresh. */
public final class CalibrationEvent {
    public final float calibrationFactor;

    public CalibrationEvent(float calibrationFactor) {
        this.calibrationFactor = calibrationFactor;
    }
}
