package app.events;

/** The two buttons of ExitDialog: right (Stop) and left (Cancel). */
public interface ActionListener {
    void onRightAction();

    void onLeftAction();
}
