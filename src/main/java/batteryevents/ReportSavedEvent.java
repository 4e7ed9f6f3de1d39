package batteryevents;

/** Posted after a battery history row is stored. */
public final class ReportSavedEvent {
}
