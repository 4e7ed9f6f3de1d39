/*
 * Runs Initializer.initialize with the given context and key on its own thread, so the caller does
 * not block. Any exception is discarded, and the thread simply ends.
 */
package app.telemetry;

import android.content.Context;

import app.setup.Initializer;

//------------------------------------------------------------------------//
public final class InitTask extends Thread {

    public final Context context;
    public final String key;

    public InitTask(String key, Context context) {
        super();
        this.context = context;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            Initializer.initialize(this.context, this.key);
        } catch (Exception exc) {
        }
    }
}
