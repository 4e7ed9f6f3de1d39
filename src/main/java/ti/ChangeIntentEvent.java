package ti;

/** Posted when the running-apps screen comes back from a screen it opened. */
public final class ChangeIntentEvent {
}
