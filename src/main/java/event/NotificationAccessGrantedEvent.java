package event;

/** Posted on the event bus once the user has granted the app notification access. */
public final class NotificationAccessGrantedEvent {
}
