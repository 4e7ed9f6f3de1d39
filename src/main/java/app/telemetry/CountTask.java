/*
 * Thread that counts one occurrence of a category/action pair in the shared UsageReporter while
 * holding the reporter's lock. If no timer exists yet, it stores the context and schedules a
 * FlushTask five minutes later. It also sends a report at once whenever the running total reaches
 * the current threshold.
 */
package app.telemetry;

import android.content.Context;

import java.util.AbstractMap;
import java.util.Timer;

//------------------------------------------------------------------------//
public final class CountTask extends Thread {

    public final Context context;
    public final String action;
    public final String category;

    public CountTask(Context context, String category, String action) {
        super();
        this.context = context;
        this.action = action;
        this.category = category;
    }

    @Override
    public void run() {
        UsageReporter instance = UsageReporter.instance;
        synchronized (instance) {
            if (instance.context == null) {
                instance.context = this.context;
            }
            if (instance.timer == null) {
                instance.timer = new Timer();
                instance.timer.schedule(new FlushTask(), 300000L);
            }
            AbstractMap counters = instance.getCounters(this.category, this.action);
            counters.put("count", (Long) counters.get("count") + 1L);
            // Example: with nextReport 4, the fourth count sends immediately and raises the
            // threshold to 8.
            long reported = ++instance.count;
            long next = instance.nextReport;
            // report early each time the count reaches the next power of two
            if (reported == next) {
                instance.nextReport = next * 2L;
                instance.sendReport();
            }
        }
    }
}
