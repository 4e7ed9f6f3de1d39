package resultevents;

/**
 * A text for the result line of the clean result screen.
 */
public final class ResultTextEvent {
    public String text;
}
