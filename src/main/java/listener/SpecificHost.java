package listener;

/**
 * The screen that hosts the category list.
 */
public interface SpecificHost {
}
