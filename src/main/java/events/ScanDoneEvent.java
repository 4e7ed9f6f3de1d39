package events;

public final class ScanDoneEvent {
}
