package app.files;

/**
 * A rule that picks entries while a folder is listed.
 */
public interface EntryFilter {
}
