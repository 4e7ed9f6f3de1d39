package app.registry;

/** The registry that ServiceBundle holds. */
public interface Registry {
}
