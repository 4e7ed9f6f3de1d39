/*
 * Timer task that, each time it fires, calls run on the owner's d field on the timer's thread.
 */
package app.lifecycle;

import java.util.TimerTask;

public final class TimerTaskAdapter extends TimerTask {
    public final com.ironsource.lifecycle.a.a_2 owner;

    public TimerTaskAdapter(com.ironsource.lifecycle.a.a_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.d.run();
    }
}
