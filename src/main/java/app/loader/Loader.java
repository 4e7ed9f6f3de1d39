package app.loader;

/** A loader that ServiceBundle provides. */
public interface Loader {
}
