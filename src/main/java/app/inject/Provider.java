package app.inject;

/** Hands out instances of T (ServiceBundle holds two). */
public interface Provider<T> {
}
