package batteryevents;

/** Posted when a charge segment ends; its figures are in BatteryInfo. */
public final class BatteryInfoEvent {
}
