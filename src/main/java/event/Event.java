package event;

/** A callback that takes one value. */
public interface Event {
    void invoke(Object value);
}
