package events;

/** Asks the battery information screen to show BatteryInfo again. */
public final class BatteryUpdateEvent {
}
