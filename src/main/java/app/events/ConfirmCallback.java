package app.events;

/** ExitDialog's buttons as confirm (Stop, the right one) and cancel (the left one). */
public interface ConfirmCallback extends ActionListener {
    void onConfirm();

    void onCancel();

    @Override
    default void onRightAction() {
        onConfirm();
    }

    @Override
    default void onLeftAction() {
        onCancel();
    }
}
