package common;

/** Holder of the one-value function type. */
public final class Functions {
    private Functions() {
    }

    public interface Function {
        Object apply(Object value);
    }
}
