package listener;

/**
 * Receives the taps of the category list's rows (SpecificCleanAdapter).
 */
public interface GroupCheckListener {
}
