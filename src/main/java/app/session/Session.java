package app.session;

/** A session that ServiceBundle provides. */
public interface Session {
}
