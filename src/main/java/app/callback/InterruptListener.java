/*
 * Callback interface through which an InterruptedException is handed to a listener.
 */
package app.callback;

public interface InterruptListener {
    void onInterrupted(InterruptedException exception);
}
